// Stand-in for LoadSir's LoadLayout (library not served): a FrameLayout put where the target was, holding the target
// (the success content) and showing one callback view over it at a time.
package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final View successView;
    private final Callback.OnReloadListener onReloadListener;
    private Callback current;

    public LoadLayout(Context context, View successView, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.successView = successView;
        this.onReloadListener = onReloadListener;
        addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addCallback(Callback callback) {
        callbacks.put(callback.getClass(), callback.setCallback(getContext(), onReloadListener));
    }

    /** Shows the callback of that class, or the success content for null. */
    public void showCallback(final Class<? extends Callback> status) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(() -> showCallback(status));
            return;
        }
        if (status != null && !callbacks.containsKey(status))
            throw new IllegalArgumentException(status.getSimpleName() + " must be registered with addCallback");
        if (current != null) {
            if (current.getClass() == status) return;
            removeView(current.getRootView());
            current.onDetach();
        }
        current = status == null ? null : callbacks.get(status);
        successView.setVisibility(current == null ? VISIBLE : INVISIBLE);
        if (current != null) {
            View view = current.getRootView();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            current.onAttach(getContext(), view);
        }
    }

    /**
     * Null while the success content shows, where the library gives SuccessCallback.class.
     */
    public Class<? extends Callback> getCurrentCallback() { return current == null ? null : current.getClass(); }
}
