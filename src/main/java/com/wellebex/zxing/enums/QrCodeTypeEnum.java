/*
 * Names the two code kinds, each paired with its short string, "bar" or "qr".
 */
package com.wellebex.zxing.enums;

/**
 * 生成码的类型：条形码或二维码
 */
public enum QrCodeTypeEnum {
    CODE_BAR("bar"),
    CODE_QR("qr");

    private String codeType;

    QrCodeTypeEnum(String codeType) {
        this.codeType = codeType;
    }

    public String getCodeType() {
        return codeType;
    }
}
