// Stand-in for Tencent IM's V2TIMMessage (the sign-in/messaging service is not rebuilt here): a sent text message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String msgID;

    V2TIMMessage(String msgID) {
        this.msgID = msgID;
    }

    public String getMsgID() {
        return msgID;
    }
}
