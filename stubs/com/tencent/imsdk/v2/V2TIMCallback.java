// Stand-in for Tencent IM's V2TIMCallback (the sign-in/messaging service is not rebuilt here).
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
