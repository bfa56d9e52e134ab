/*
 * A plain holder for one friend row, which MainActivity builds from the friendList reply and hands
 * to FriendAdapter.
 */
package com.bratetra.LoveSpouse.common.bean;

/** One friendship of the signed-in user, as the server's friendList gives it. */
public class FriendBean {
    /**
     * The friendship record's id, from the reply's id field.
     */
    private final String friendID;
    /**
     * The friend's own user id, from the frienduserid field.
     */
    private final String friendUID;
    /**
     * The only mutable field, so a rename can be shown without rebuilding the row.
     */
    private String nickName;
    private final String friendIcon;

    public FriendBean(String friendID, String friendUID, String nickName, String friendIcon) {
        this.friendID = friendID;
        this.friendUID = friendUID;
        this.nickName = nickName;
        this.friendIcon = friendIcon;
    }

    public String getfriendID() {
        return friendID;
    }

    public String getfriendUID() {
        return friendUID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFriendIcon() {
        return friendIcon;
    }
}
