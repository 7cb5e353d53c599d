// Stand-in for hongyang's TagView (library not served): the checkable frame around one tag; the tag view takes its
// checked state from it (duplicateParentState), so selectors on the tag show the selection.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class TagView extends FrameLayout implements Checkable {
    private static final int[] CHECK_STATE = {android.R.attr.state_checked};
    private boolean isChecked;

    public TagView(Context context) { super(context); }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        return isChecked() ? mergeDrawableStates(states, CHECK_STATE) : states;
    }

    @Override
    public void setChecked(boolean checked) {
        if (isChecked != checked) {
            isChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() { return isChecked; }

    @Override
    public void toggle() { setChecked(!isChecked); }
}
