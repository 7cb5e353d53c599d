// Stand-in for AndroidSweetSheet's RecyclerViewDelegate (library not served): the menu as a vertical list of rows
// (dragging the sheet is not stood in).
package com.mingle.sweetpick;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mingle.entity.MenuEntity;

import java.util.List;

public class RecyclerViewDelegate extends Delegate {
    /**
     * This stub ignores dragEnable and the sheet cannot be dragged, while in the library the flag
     * lets the user drag the sheet.
     */
    public RecyclerViewDelegate(boolean dragEnable) {}

    @Override
    protected View createView(ViewGroup parent, List<MenuEntity> menus, SweetSheet sheet) {
        LinearLayout list = new LinearLayout(parent.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = Math.round(16 * parent.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menus.size(); i++) {
            TextView row = new TextView(parent.getContext());
            row.setText(menus.get(i).title);
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            final int position = i;
            row.setOnClickListener(v -> sheet.onItemClick(position));
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }
}
