package com.bratetra.LoveSpouse.common.utils;

public class Utils {

    /** The bytes as two lower-case hex digits each, e.g. {0x0a, 0x1f} gives "0a1f". */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
        }
        return hex.toString();
    }
}
