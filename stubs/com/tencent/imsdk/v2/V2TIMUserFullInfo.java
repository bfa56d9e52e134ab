// Stand-in for Tencent IM's V2TIMUserFullInfo (the sign-in/messaging service is not rebuilt here).
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private int allowType;

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }

    public int getAllowType() {
        return allowType;
    }
}
