package com.wellebex.archive.a1.listener;

import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordRes;

/**
 * 就诊记录选中监听类
 */
public interface IArchiveMedRecordSelListener {
    /**
     * 就诊记录选中监听函数
     *
     * @param archiveRecord 被选中就诊记录
     */
    void onSelected(ArchiveMedRecordRes archiveRecord);
}
