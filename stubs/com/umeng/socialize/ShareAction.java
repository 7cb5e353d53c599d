// Stand-in for Umeng share's ShareAction (share service, not served): open() shows the share board, a list of the
// display platforms; the one tapped goes to the board callback, which does the sharing itself.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] list = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.list = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) names[i] = list[i].getShowWord();
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            SnsPlatform platform = new SnsPlatform();
            platform.mPlatform = list[which];
            platform.mShowWord = names[which];
            if (boardListener != null) boardListener.onclick(platform, list[which]);
        }).show();
    }
}
