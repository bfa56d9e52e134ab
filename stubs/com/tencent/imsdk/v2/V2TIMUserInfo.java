// Stand-in for Tencent IM's V2TIMUserInfo (the sign-in/messaging service is not rebuilt here).
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {
    private final String userID;

    V2TIMUserInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
