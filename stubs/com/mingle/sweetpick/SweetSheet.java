// Stand-in for AndroidSweetSheet's SweetSheet (library not served): a menu shown at the bottom of a parent view over
// a cover; a tap on a row reports it (and closes the sheet when the listener returns true), a tap on the cover closes.
package com.mingle.sweetpick;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mingle.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class SweetSheet {
    private final ViewGroup parent;
    private List<MenuEntity> menus = new ArrayList<>();
    private Delegate delegate = new RecyclerViewDelegate(true);
    private Effect effect;
    private OnMenuItemClickListener listener;
    private FrameLayout shown;

    public interface OnMenuItemClickListener {
        boolean onItemClick(int position, MenuEntity menuEntity);
    }

    public SweetSheet(ViewGroup parent) { this.parent = parent; }

    public void setMenuList(List<MenuEntity> menuEntities) { menus = menuEntities; }

    public void setDelegate(Delegate delegate) { this.delegate = delegate; }

    public void setBackgroundEffect(Effect effect) { this.effect = effect; }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { this.listener = listener; }

    public boolean isShow() { return shown != null; }

    /**
     * Shown and removed at once, without the library's sliding animation.
     */
    public void show() {
        if (shown != null) return;
        shown = new FrameLayout(parent.getContext());
        FrameLayout cover = new FrameLayout(parent.getContext());
        if (effect != null) effect.effect(cover);
        cover.setOnClickListener(v -> dismiss());
        shown.addView(cover, new FrameLayout.LayoutParams(-1, -1));
        shown.addView(delegate.createView(shown, menus, this), new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        parent.addView(shown, new ViewGroup.LayoutParams(-1, -1));
    }

    public void dismiss() {
        if (shown == null) return;
        parent.removeView(shown);
        shown = null;
    }

    public void toggle() {
        if (isShow()) dismiss();
        else show();
    }

    void onItemClick(int position) {
        if (listener == null || listener.onItemClick(position, menus.get(position))) dismiss();
    }
}
