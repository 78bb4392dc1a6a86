/*
 * Builds and holds one shared analytics logging pipeline. initialize wires a JSON converter, a
 * file-name generator, a file storage and a Base64 encoder into both a collector and a reporter,
 * which share those parts. collectLog and reportLog forward to them and silently do nothing until
 * initialize has run, while the setters throw instead. Each setter swaps a component on the
 * collector and the reporter together, so records are written and read back with the same format
 * and naming.
 */
package com.wellebex.analytics;

import android.content.Context;

import com.wellebex.analytics.impl.LogDataBase64Security;
import com.wellebex.analytics.impl.LogDataJsonConvert;
import com.wellebex.analytics.impl.LogFileBaseGenerator;
import com.wellebex.analytics.impl.LogFileBaseStorage;
import com.wellebex.analytics.listener.LogDataConvert;
import com.wellebex.analytics.listener.LogDataSecurity;
import com.wellebex.analytics.listener.LogFileGenerator;
import com.wellebex.analytics.listener.LogFileStorage;
import com.wellebex.analytics.listener.LogReportUploader;
import com.wellebex.analytics.operator.HsAnalyticsCollector;
import com.wellebex.analytics.operator.HsAnalyticsReportor;
import com.wellebex.analytics.warp.HsAnalyticsLogWrap;

/**
 * 自定义的埋点日志工具类
 **/
public class HsAnalyticsManager {

    /**
     * Lazily created singleton; the collector and reporter below are static, so every holder of
     * the manager works on the same pair.
     */
    private static HsAnalyticsManager instance;

    public static HsAnalyticsManager getInstance(){
        if(instance == null){
            synchronized (HsAnalyticsManager.class) {
                if(instance == null){
                    instance = new HsAnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both stay null until the three-argument initialize gets a non-null context and
     * identification, and every public method except getInstance and initialize checks them first.
     */
    private static HsAnalyticsCollector mAnalyticsCollector;
    private static HsAnalyticsReportor mAnalyticsReportor;

    /**
     * 初始化埋点日志操作工具
     * @param context
     */
    public void initialize(Context context){
        // Uses the current time in milliseconds as identification and 0 as fileCount; the
        // generator's limit ignores values that are not positive, so each file keeps its default
        // capacity of 300 records.
        this.initialize(
                context,
                String.valueOf(System.currentTimeMillis()),
                0
        );
    }

    /**
     * 初始化埋点日志操作工具
     * @param context
     * @param fileCount 设定每个日志文件的日志记录的数量。
     */
    public void initialize(Context context, int fileCount){
        // The millisecond time string has no underscore, so the generator accepts it as
        // identification.
        this.initialize(
                context,
                String.valueOf(System.currentTimeMillis()),
                fileCount
        );
    }

    /**
     * 初始化埋点日志操作工具
     * @param context
     * @param identification 为本次初始化指定一个标识。
     * @param fileCount 设定每个日志文件的日志记录的数量。
     */
    public void initialize(Context context, String identification, int fileCount){
        // A null argument leaves any earlier setup in place; a later successful call replaces both
        // collector and reporter. The generator rejects an identification that is blank or
        // contains an underscore by returning null names.
        if(context == null || identification == null){ return; }

        // 数据格式转换器
        LogDataConvert logDataConvert = new LogDataJsonConvert();

        // 文件名生成器
        LogFileGenerator logFileGenerator = new LogFileBaseGenerator();
        // A fileCount of zero or less keeps the generator's default of 300 records per file.
        logFileGenerator.limit(fileCount);
        // 文件存储器
        LogFileStorage logFileStorage = new LogFileBaseStorage();
        // The storage finds its folder through this context, so it must be set before any file
        // operation.
        logFileStorage.setContext(context);
        // 数据加密器
        LogDataSecurity logDataSecurity = new LogDataBase64Security();
        // 采集器
        mAnalyticsCollector = new HsAnalyticsCollector(identification, logDataConvert, logFileGenerator, logFileStorage, logDataSecurity);
        // 上传器
        mAnalyticsReportor = new HsAnalyticsReportor(identification, logDataConvert, logFileGenerator, logFileStorage, logDataSecurity);
    }


    /**
     * 设置数据格式转换器
     * @param logDataConvert 转换器
     */
    public void setLogDataConvert(LogDataConvert logDataConvert){
        // Throws IllegalArgumentException if initialize has not built the collector and reporter;
        // a null converter after that is ignored.
        checkConfiguration();

        if(logDataConvert != null){
            mAnalyticsCollector.setLogDataConvert(logDataConvert);
            mAnalyticsReportor.setLogDataConvert(logDataConvert);
        }
    }

    /**
     * 设置文件名生成器
     * @param logFileGenerator 生成器
     */
    public void setLogFileGenerator(LogFileGenerator logFileGenerator){
        checkConfiguration();

        if(logFileGenerator != null){
            mAnalyticsCollector.setLogFileGenerator(logFileGenerator);
            mAnalyticsReportor.setLogFileGenerator(logFileGenerator);
        }
    }

    /**
     * 设置上传器
     * @param logReportUploader 上传器
     */
    public void setLogReportUploader(LogReportUploader logReportUploader){
        checkConfiguration();

        if(logReportUploader != null){
            // Only the reporter uploads, so the collector does not receive the uploader.
            mAnalyticsReportor.setLogReportUploader(logReportUploader);
        }
    }

    private void checkConfiguration(){
        if(mAnalyticsCollector == null || mAnalyticsReportor == null){
            throw new IllegalArgumentException("The HsAnalyticsManager has not init success");
        }
    }

    /**
     * 收集日志
     * @param name 日志名称
     * @param params 日志参数
     */
    public void collectLog(String name, HsAnalyticsLogWrap params){
        // Collecting before initialization is a silent no-op, unlike the setters; a null wrap or a
        // blank name is dropped as well.
        if(mAnalyticsCollector == null){ return; }

        if(params == null){ return; }

        if(name == null || name.trim().length() == 0){ return; }

        mAnalyticsCollector.collectLog(name, params.get());
    }

    /**
     * 上传日志
     * @param names 日志名称，可为空，不为空时可多个
     */
    public void reportLog(String... names){
        if(mAnalyticsReportor == null){ return; }
        // names may be empty; what an empty list means is decided by the reporter.
        mAnalyticsReportor.reportLog(names);
    }
}
