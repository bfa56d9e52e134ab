// Stand-in for Huawei scan kit's HmsScan (the kit is not served here): one decoded code.
package com.huawei.hms.ml.scan;

public class HmsScan {
    public static final int ALL_SCAN_TYPE = 0;

    public String originalValue;
    public String showResult;

    public HmsScan(String value) {
        originalValue = value;
        showResult = value;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
