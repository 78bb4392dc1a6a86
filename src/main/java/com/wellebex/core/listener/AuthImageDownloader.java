/*
 * Image downloader that passes a fixed 5 s connect timeout and 20 s read timeout to the base
 * downloader and inherits all other behaviour.
 */
package com.wellebex.core.listener;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 图片下载器(http/https、文件、content、assets、drawable),连接超时5秒、读取超时20秒
 */
public class AuthImageDownloader extends BaseImageDownloader {

    private static final int CONNECT_TIMEOUT = 5 * 1000;

    private static final int READ_TIMEOUT = 20 * 1000;

    public AuthImageDownloader(Context context) {
        super(context, CONNECT_TIMEOUT, READ_TIMEOUT);
    }
}
