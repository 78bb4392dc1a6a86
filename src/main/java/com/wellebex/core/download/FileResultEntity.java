/*
 * Immutable download event posted by FileLoaderManager's threads. It carries the URL, one of the
 * four status codes, the target file and byte counts.
 */
package com.wellebex.core.download;

import java.io.File;

/**
 * 下载状态(通过EventBus发出)
 */
public class FileResultEntity {

    /** 下载中,getLoadedLength/getLength为进度 */
    public static final int STATUS_LOADING = 0;

    /** 开始下载 */
    public static final int STATUS_START = 1;

    /** 下载失败;getFile为null表示没有可写的存储 */
    public static final int STATUS_FAIL = 2;

    /** 下载完成,getFile为下载的文件 */
    public static final int STATUS_SUCCESS = 3;

    private final String url;

    private final int status;

    /**
     * Null on START and on a FAIL caused by having no storage directory.
     */
    private final File file;

    /**
     * START and FAIL carry -1. On SUCCESS it is the bytes read if the server gave no length.
     */
    private final long length;

    private final long loadedLength;

    public FileResultEntity(String url, int status, File file, long length, long loadedLength) {
        this.url = url;
        this.status = status;
        this.file = file;
        this.length = length;
        this.loadedLength = loadedLength;
    }

    /**
     * 下载地址
     */
    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public File getFile() {
        return file;
    }

    /**
     * 文件总长度(字节),未知时为-1
     */
    public long getLength() {
        return length;
    }

    /**
     * 已下载的长度(字节)
     */
    public long getLoadedLength() {
        return loadedLength;
    }
}
