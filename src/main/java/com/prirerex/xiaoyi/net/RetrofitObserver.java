package com.prirerex.xiaoyi.net;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.prirerex.xiaoyi.base.BaseActivity;
import com.prirerex.xiaoyi.base.BaseFragment;
import com.prirerex.xiaoyi.net.exception.ExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a reply to onSuccess when it is a BaseResponse with code 1 (or no BaseResponse at all),
 * else to onServiceError; a failed request goes to onNetError. On every path the host's loading
 * dialog is dismissed first, so a handler that starts a further call may show it again.
 */
public abstract class RetrofitObserver<T> implements Observer<T> {
    /**
     * Either a Context or a Fragment. Only BaseActivity and BaseFragment hosts get their loading
     * dismissed.
     */
    private final Object host;

    public RetrofitObserver(Context context) {
        host = context;
    }

    public RetrofitObserver(Fragment fragment) {
        host = fragment;
    }

    protected abstract void onSuccess(T t);

    /**
     * Empty by default, so a server error is dropped unless a subclass overrides this.
     */
    protected void onServiceError(T t) {
    }

    /**
     * The default only logs; override it to tell the user.
     */
    protected void onNetError(Throwable e) {
        ExceptionHandle.handleException(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        dismissLoading();
        // A T that is not a BaseResponse has no code to check, so it counts as success.
        if (!(t instanceof BaseResponse) || ((BaseResponse<?>) t).code == 1) {
            onSuccess(t);
        } else {
            onServiceError(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        onNetError(e);
    }

    @Override
    public void onComplete() {
    }

    private void dismissLoading() {
        if (host instanceof BaseActivity) ((BaseActivity) host).dismissLoading();
        else if (host instanceof BaseFragment) ((BaseFragment) host).dismissLoading();
    }
}
