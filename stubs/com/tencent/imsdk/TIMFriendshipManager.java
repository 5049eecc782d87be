// Stand-in for the Tencent IM SDK 4.x (in-memory IM service, see InMemoryIMService).
package com.tencent.imsdk;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The in-memory service keeps no profiles, so none is ever cached: null, as for an unknown user. */
    public TIMUserProfile queryUserProfile(String identifier) {
        return null;
    }
}
