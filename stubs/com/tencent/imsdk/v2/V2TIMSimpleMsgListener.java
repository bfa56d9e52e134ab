// Stand-in for Tencent IM's V2TIMSimpleMsgListener (the sign-in/messaging service is not rebuilt here):
// the receiving end of text messages.
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
    public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
    }
}
