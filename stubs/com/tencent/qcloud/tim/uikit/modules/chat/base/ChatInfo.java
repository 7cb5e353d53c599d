// Stand-in for the Tencent IM chat UI kit's ChatInfo (kit not served): which conversation a ChatLayout shows
// (type 1: one-to-one, 2: group; id: the user or group id).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class ChatInfo {
    private int type;
    private String id;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
