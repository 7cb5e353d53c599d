// Stand-in for LoadSir (library not served): registers the state callbacks and wraps a target in a LoadLayout.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static volatile LoadSir loadSir;
    private final Builder builder;

    private LoadSir(Builder builder) { this.builder = builder; }

    public static LoadSir getDefault() {
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) loadSir = new LoadSir(new Builder());
            }
        }
        return loadSir;
    }

    public static Builder beginBuilder() { return new Builder(); }

    public LoadService register(Object target) { return register(target, null); }

    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        View content = target instanceof Activity
                ? ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0) : (View) target;
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent == null ? 0 : parent.indexOfChild(content);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (parent != null) parent.removeView(content);
        LoadLayout layout = new LoadLayout(content.getContext(), content, onReloadListener);
        for (Callback c : builder.callbacks) layout.addCallback(c.copy());
        if (parent != null) parent.addView(layout, index, lp);
        LoadService<?> service = new LoadService<>(layout);
        if (builder.defaultCallback != null) service.showCallback(builder.defaultCallback);
        return service;
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        public void commit() { loadSir = new LoadSir(this); }

        public LoadSir build() { return new LoadSir(this); }
    }
}
