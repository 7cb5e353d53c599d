// Stand-in for the Tencent IM chat UI kit's ToastUtil (kit not served): a long toast.
package com.tencent.qcloud.tim.uikit.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtil {
    public static void toastLongMessage(String message) { Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show(); }
}
