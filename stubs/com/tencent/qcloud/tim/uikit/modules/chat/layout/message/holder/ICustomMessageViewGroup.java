// Stand-in for the Tencent IM chat UI kit's ICustomMessageViewGroup (kit not served): where a custom message's view goes.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
