package com.bratetra.LoveSpouse.common.tencent.base;

/** Hears the IM's events that concern the whole app. */
public interface IMEventListener {
    /** The IM signed this user out because the account signed in elsewhere. */
    void onForceOffline();
}
