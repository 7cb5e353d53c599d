/*
 * Base of the app's screens. onCreate puts each subclass layout inside base_layout beneath the
 * shared top bar, records the screen with AppManager and RxBus, and then calls initView followed
 * by initData. Subclasses share a loading dialog that is built on first use, a helper that ends
 * pull-to-refresh, and a CompositeDisposable created on demand. onDestroy undoes both
 * registrations and disposes whatever was added. start is declared for subclasses, but nothing
 * here calls it.
 */
package com.prirerex.xiaoyi.base;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import com.hwangjr.rxbus.RxBus;
import com.prirerex.xiaoyi.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Every screen sits under the shared base layout (base_layout holds the top bar), then runs
 * initView and initData once. Like BaseFragment, it is on RxBus for its whole life.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public QMUITopBar mTopBar;
    public LinearLayout mBaseLayout;
    /** Page numbering starts at 1. */
    public int CURRENT_PAGE = 1;
    private MaterialDialog dialog;
    private CompositeDisposable mCompositeDisposable;

    @LayoutRes
    public abstract int layoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void start();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so setContentView supplies the root's layout params; the cast
        // requires base_layout's root element to be a LinearLayout.
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.base_layout, null);
        mBaseLayout = root.findViewById(R.id.base_layout);
        mTopBar = root.findViewById(R.id.base_top_bar);
        // The subclass layout is attached as the root's last child, so it sits below the top bar.
        getLayoutInflater().inflate(layoutId(), root, true);
        setContentView(root);
        AppManager.INSTANCE.addActivity(this);
        // Registered before initView, so subscribed methods can already receive events while the
        // views are being set up.
        RxBus.get().register(this);
        initView();
        initData();
    }

    public QMUITopBar getMTopBar() {
        return mTopBar;
    }

    public LinearLayout getMBaseLayout() {
        return mBaseLayout;
    }

    public int getCURRENT_PAGE() {
        return CURRENT_PAGE;
    }

    public void setCURRENT_PAGE(int page) {
        CURRENT_PAGE = page;
    }

    /** The swipe-back gesture's library is not in this build, so there is no gesture to switch. */
    public void setSwipeBackEnable(boolean enable) {
    }

    /**
     * 结束刷新
     */
    public void dismissRefresh(SmartRefreshLayout refreshLayout) {
        // The two states are checked separately, so one call ends whichever of pull-down refresh
        // or load-more is running; a null layout does nothing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout != null && refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 显示弹窗
     */
    public void showLoading() {
        // Built once and then reused; binding it to this activity's lifecycle lets the library
        // dismiss it when the activity is destroyed.
        if (dialog == null) {
            dialog = new MaterialDialog(this, MaterialDialog.Companion.getDEFAULT_BEHAVIOR())
                    .cancelable(true).cancelOnTouchOutside(false).cornerRadius(8f, null);
            DialogCustomViewExtKt.customView(dialog, R.layout.layout_custom_progress_dialog_view, null, false, false, false, false);
            LifecycleExtKt.lifecycleOwner(dialog, this);
        }
        dialog.show();
    }

    /**
     * 关闭弹窗
     */
    public void dismissLoading() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * 添加事件的订阅者
     */
    public void addSubscribe(Disposable subscription) {
        // Created on first use, so a screen that never subscribes allocates nothing and onDestroy
        // skips disposal.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        AppManager.INSTANCE.removeActivity(this);
        // Disposing cancels every subscription added through addSubscribe, so none of them
        // delivers to a destroyed screen.
        if (mCompositeDisposable != null) mCompositeDisposable.dispose();
    }
}
