/*
 * Three quality levels, each carrying an int code from 0 to 2 that follows declaration order.
 */
package com.wellebex.multimedia.contants;

/**
 * Define quality type of video
 */
public enum MultimediaVideoResolutionType {
    SD(0),
    HD(1),
    SSD(2);

    MultimediaVideoResolutionType(int value) {
        code = value;
    }

    private int code;

    public int getCode() {
        return code;
    }

}
