// Stand-in for Tencent IM's V2TIMCustomElem (the IM SDK carries native code only): a custom message's bytes.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    /**
     * Never set in this stub, so getData always gives null, unlike SDK messages.
     */
    private byte[] data;

    public byte[] getData() { return data; }
}
