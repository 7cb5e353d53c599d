// Stand-in for Tencent IM's V2TIMMessage (the IM SDK carries native code only): a message and its element.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private int elemType;
    private V2TIMCustomElem customElem;

    /**
     * Never set in this stub: type 0 and no custom element, unlike SDK messages.
     */
    public int getElemType() { return elemType; }
    public V2TIMCustomElem getCustomElem() { return customElem; }
}
