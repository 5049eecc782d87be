// Stand-in for the Tencent IM SDK 4.x (in-memory IM service, see InMemoryIMService).
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Joins at once and ignores the reason, while in the SDK a group may require approval first.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(6014, "not logged in");
        } else {
            InMemoryIMService.join(groupId, user);
            callBack.onSuccess();
        }
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        if (InMemoryIMService.quit(groupId, TIMManager.getInstance().getLoginUser())) {
            callBack.onSuccess();
        } else {
            callBack.onError(10007, "not a member of the group");
        }
    }
}
