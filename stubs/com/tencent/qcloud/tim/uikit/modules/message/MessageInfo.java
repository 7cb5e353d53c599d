// Stand-in for the Tencent IM chat UI kit's MessageInfo (kit not served): a shown message and its IM message.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfo {
    private V2TIMMessage timMessage;

    public V2TIMMessage getTimMessage() { return timMessage; }
}
