// Stand-in for hongyang's TagAdapter (library not served): the tags' data and views for a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) { mTagDatas = datas; }

    void setOnDataChangedListener(Runnable listener) { onDataChanged = listener; }

    public int getCount() { return mTagDatas == null ? 0 : mTagDatas.size(); }

    public T getItem(int position) { return mTagDatas.get(position); }

    public void notifyDataChanged() { if (onDataChanged != null) onDataChanged.run(); }

    public abstract View getView(FlowLayout parent, int position, T t);
}
