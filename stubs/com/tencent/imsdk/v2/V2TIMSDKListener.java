// Stand-in for Tencent IM's V2TIMSDKListener (the sign-in/messaging service is not rebuilt here).
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }
}
