// Stand-in for Tencent IM's V2TIMGroupManager (the IM SDK carries native code only): group members.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupManager {
    V2TIMGroupManager() {}

    /** Answers with the ids that were invited, or an error when the group does not exist. */
    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<String>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        im.post(() -> {
            if (callback == null) return;
            if (im.groups.containsKey(groupID)) callback.onSuccess(userList);
            else callback.onError(V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
        });
    }
}
