// Stand-in for LoadSir's LoadService (library not served): switches a registered target among its callback views.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public class LoadService<T> {
    private final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) { this.loadLayout = loadLayout; }

    public void showSuccess() { loadLayout.showCallback(null); }

    public void showCallback(Class<? extends Callback> callback) { loadLayout.showCallback(callback); }

    public Class<? extends Callback> getCurrentCallback() { return loadLayout.getCurrentCallback(); }

    public LoadLayout getLoadLayout() { return loadLayout; }
}
