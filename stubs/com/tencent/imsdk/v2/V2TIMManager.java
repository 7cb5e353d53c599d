// Stand-in for Tencent IM's V2TIMManager (the IM SDK carries native code only; the messaging cloud can't be
// reached): a cloud of this process alone. Login, profile and groups (created, joined, quit, dismissed) are kept
// in memory; results come back on the main thread, as the SDK gives them.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class V2TIMManager {
    public static final String GROUP_TYPE_MEETING = "Meeting";
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_GROUP_ID_IN_USE = 10025;
    public static final int ERR_GROUP_NOT_FOUND = 10010;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** group id -> owner user id */
    final Map<String, String> groups = new HashMap<>();
    private String loginUser;

    public static V2TIMManager getInstance() { return INSTANCE; }

    public static V2TIMGroupManager getGroupManager() { return GROUP_MANAGER; }

    void post(Runnable r) { main.post(r); }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        post(() -> {
            // Any non-empty userSig is accepted here, while the IM SDK checks the signature with
            // its server and fails the login when it is not valid.
            if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
                callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty");
                return;
            }
            loginUser = userID;
            callback.onSuccess();
        });
    }

    /**
     * The profile passed in is never stored, so success only means a user is logged in; the IM SDK
     * saves the nickname and avatar to the user's profile.
     */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        post(() -> {
            if (loginUser == null) {
                if (callback != null) callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (callback != null) callback.onSuccess();
        });
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        post(() -> {
            if (loginUser == null) callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
            else if (groups.containsKey(groupID)) callback.onError(ERR_GROUP_ID_IN_USE, "group id already used");
            else {
                groups.put(groupID, loginUser);
                callback.onSuccess(groupID);
            }
        });
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) { groupCall(groupID, false, callback); }

    public void quitGroup(String groupID, V2TIMCallback callback) { groupCall(groupID, false, callback); }

    public void dismissGroup(String groupID, V2TIMCallback callback) { groupCall(groupID, true, callback); }

    private void groupCall(String groupID, boolean dismiss, V2TIMCallback callback) {
        post(() -> {
            int code = loginUser == null ? ERR_NOT_LOGGED_IN : groups.containsKey(groupID) ? 0 : ERR_GROUP_NOT_FOUND;
            if (code == 0 && dismiss) groups.remove(groupID);
            if (callback == null) return;
            if (code == 0) callback.onSuccess();
            else callback.onError(code, code == ERR_NOT_LOGGED_IN ? "not logged in" : "group not found");
        });
    }
}
