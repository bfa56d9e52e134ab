// Stand-in for Tencent IM's V2TIMManager: the real SDK needs its Android-only native library and the vendor's
// IM service, so this one keeps the signed-in user in this process and calls back on the caller's thread.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();

    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMSimpleMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private String loginUser;
    private int sent;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(70001, "userSig or userID empty");
            return;
        }
        loginUser = userID;
        callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        callback.onSuccess();
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    /** Sends text to userID: the registered message listeners (the receiving end) get it from the signed-in user. */
    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            callback.onError(6014, "not logged in");
            return null;
        }
        if (userID == null || userID.isEmpty()) {
            callback.onError(6017, "invalid receiver");
            return null;
        }
        String msgID = loginUser + "-" + (++sent);
        for (V2TIMSimpleMsgListener listener : msgListeners) {
            listener.onRecvC2CTextMessage(msgID, new V2TIMUserInfo(loginUser), text);
        }
        callback.onSuccess(new V2TIMMessage(msgID));
        return msgID;
    }

    /** The service's side: userID signed in on another device, so this one is signed out. */
    public void signInElsewhere(String userID) {
        if (userID == null || !userID.equals(loginUser)) {
            return;
        }
        loginUser = null;
        for (V2TIMSDKListener listener : sdkListeners) {
            listener.onKickedOffline();
        }
    }
}
