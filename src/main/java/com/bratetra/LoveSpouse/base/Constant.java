/*
 * Holds app-wide constants: the server base address, Bluetooth LE service and characteristic
 * UUIDs, local broadcast action names, pressure thresholds and an animation thread state.
 */
package com.bratetra.LoveSpouse.base;

public class Constant {


    public static final String REALM_NAME = "https://proxy.vendor.example";
    /**
     * Written in the Bluetooth base UUID form, 0000xxxx-0000-1000-8000-00805f9b34fb, so only the
     * short part differs between entries.
     */
    public static final String BLE_SERVICE_UUID = "0000bb10-0000-1000-8000-00805f9b34fb";
    public static final String BLE_SERVICE_UUID2 = "0000aaa0-0000-1000-8000-00805f9b34fb";
    public static final String BLE_WRITE_UUID = "0000aaa1-0000-1000-8000-00805f9b34fb";
    public static final String BLE_WRITE_UUID2 = "0000aaa3-0000-1000-8000-00805f9b34fb";
    public static final String BLE_NOTIFY_UUID = "0000bb11-0000-1000-8000-00805f9b34fb";

    /**
     * Action names must match exactly between sender and receiver; changing one string here
     * changes both sides together.
     */
    public static final String BROADCAST_CONNECTION_STATUS = "Kegel_Ble_State";
    public static final String BROADCAST_UPDATE_PRESSURE_VALUE = "PressureBroadcast";
    public static final String BROADCAST_FRIEND_NEW_MSG = "FriendApplication";
    public static final String BROADCAST_PHYTHM_PATTERN = "RhythmPattern";
    public static final String BROADCAST_ALONE_PHYTHM_PATTERN = "AloneRhythmPattern";
    public static final String BROADCAST_CUSTOM_CONTROL_PATTERN = "CustomControlPattern";
    public static final String BROADCAST_REFRESH_FRIEND = "RefreshFriend";
    public static final String BROADCAST_VIDEO_CHAT = "VideoChatNotification";
    public static final String BROADCAST_TEXT_CHAT = "TextChat";
    public static final String BROADCAST_VIDEO_INVITATION = "VideoInvitation";


    public static final String BROADCAST_IGREE_HUDONG = "Igree";
    public static final String BROADCAST_CANCEL_HUDONG = "cancel";
    public static final String BROADCAST_NO_HUDONG = "no";
    public static final String BROADCAST_CLOSE_HUDONG = "close";
    public static final String BROADCAST_BUSY_BUSTLING = "busyBustling";
    public static final String BROADCAST_CONNECTING_DEVICE = "connecting";
    public static final String BROADCAST_OFFLINE = "offline";

    public static final String CHAT_INFO = "chatInfo";


    //压力值界限
    public static float FAR_DISTANCE = 50;
    /**
     * Not final, so any code can change these thresholds at runtime for the whole process.
     */
    public static float NEAR_DISTANCE = 2;

    /**
     * 连接动画线程状态
     */
    public static int THREAD_START = 1;
    /**
     * Left at the int default of 0, so it differs from THREAD_START (1); like it, it is mutable.
     */
    public static int THREAD_END;
}
