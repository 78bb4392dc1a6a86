/*
 * Stores log records as lines in plain files under a folder inside the app's private files
 * directory. Each save appends its entries with a CRLF ending to the named file, creating it when
 * absent, and each read returns all its lines, so an entry must not itself contain a line break.
 * setContext must be called before any other method, since the folder is found through the
 * context; most methods return null or false instead of throwing.
 */
package com.wellebex.analytics.impl;

import android.content.Context;
import android.util.Log;

import com.wellebex.analytics.listener.LogFileStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>日志文件的基础的存储器，每个文件中的内容，每行对应一个数据</p>
 */
public class LogFileBaseStorage implements LogFileStorage {

    private final static String CACHE_DIR = "hsyuntai_log";
    /**
     * Set through setContext; while it is null, getCacheDir hits an exception that is caught, and
     * every operation behaves as if no folder exists.
     */
    private Context mContext;

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public File getCacheDir() {
        File result = null;
        try {
            // 使用应用私有的内部存储目录
            File filesDir = mContext.getFilesDir();
            if (filesDir != null) {
                File mBaseDir = new File(filesDir, CACHE_DIR);
                // 判断是否需要创建
                if (!mBaseDir.exists()) {
                    // A failed mkdirs is only logged; the isDirectory check below still decides
                    // the result, so a plain file already holding this name yields null.
                    boolean doSuccess = mBaseDir.mkdirs();
                    if (!doSuccess) {
                        Log.i("LogFileBaseStorage", "failure or if the directory already existed.");
                    }
                }
                if (mBaseDir.isDirectory()) {
                    result = mBaseDir;
                }
            }
        } catch (Exception e) { }
        return result;
    }



    @Override
    public List<String> getLogFileNamesInCacheDir(){
        List<String> result = null;
        // 目录
        File cacheDir = getCacheDir();
        if(cacheDir == null){ return result; }
        result = new ArrayList<>();
        // 文件列表
        File[] logFiles = cacheDir.listFiles();
        if(logFiles != null && logFiles.length > 0){
            for (File tmp : logFiles) {
                if(tmp == null){ continue; }
                if(tmp.isFile()){
                    result.add(tmp.getName());
                }
            }
        }
        result = result.size() == 0 ? null : result;
        return result;
    }

    @Override
    public boolean saveLogContent(String fileName, String content) {
        // Wraps the single entry in a list so both overloads share one append path.
        if(content == null){ return false; }
        List<String> temp = new ArrayList<>();
        temp.add(content);
        return saveLogContent(fileName, temp);
    }

    @Override
    public boolean saveLogContent(String fileName, List<String> content) {
        boolean result = false;

        if(fileName == null || content == null || content.size() == 0){ return result; }
        // 目录
        File cacheDir = getCacheDir();
        if(cacheDir == null){ return result; }

        // Creates the file if it is missing, so a save can start a new file.
        File logFile = getLogFile(cacheDir, fileName);


        if(logFile != null){
            FileWriter fw = null;
            try {
                // Opened in append mode so earlier records stay; all entries are joined first and
                // written in one call, e.g. ["a","b"] appends "a\r\nb\r\n".
                fw = new FileWriter(logFile, true);
                String appendStr = "";
                for (int i = 0; i < content.size(); i++) {
                    appendStr += content.get(i) + "\r\n";
                }
                fw.write(appendStr);
                result = true;
            } catch (IOException e) {
               result = false;
            } finally {
                try {
                    if(fw != null){ fw.close(); }
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    @Override
    public List<String> getLogContent(String fileName) {
        List<String> result = null;

        if(fileName == null){ return result; }
        // 目录
        File cacheDir = getCacheDir();
        if(cacheDir == null){ return result; }

        // Reading a missing file creates it empty, and the empty result is then returned as null.
        File logFile = getLogFile(cacheDir, fileName);

        if(logFile == null){ return result; }

        result = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile), "UTF-8"));
            String tempString = null;
            // readLine strips the CRLF endings written by saveLogContent, so each element is one
            // stored entry.
            while ((tempString = reader.readLine()) != null) {
                result.add(tempString);
            }
            reader.close();
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        result = result.size() == 0 ? null : result;
        return result;
    }

    @Override
    public boolean deleteLogFile(String fileName) {
        boolean result = false;

        if(fileName == null || fileName.trim().length() == 0){ return result; }

        // 目录
        File cacheDir = getCacheDir();
        // With no usable folder there is nothing to delete, so this reports true; a blank name or
        // a missing file reports false.
        if(cacheDir == null){ return true; }

        File logFile = new File(cacheDir, fileName);
        if(!logFile.exists() || !logFile.isFile()){ return result; }

        try {
            result = logFile.delete();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns a regular file at the name, creating it empty when absent, or null when it cannot be
     * created.
     */
    private File getLogFile(File cacheDir, String fileName){

        File result = null;
        boolean isFileRight = false;
        File logFile = new File(cacheDir, fileName);
        if(!logFile.exists() || !logFile.isFile()){
            // Something other than a regular file holds the name, such as a folder; it is replaced
            // by an empty file only if the delete succeeds, which for a folder means it must be
            // empty.
            if(logFile.exists()){
                boolean success = logFile.delete();
                if(success){
                    try {
                        isFileRight = logFile.createNewFile();
                    } catch (Exception e) { }
                }
            }else {
                try {
                    isFileRight = logFile.createNewFile();
                } catch (Exception e) { }
            }
        } else {
            isFileRight = true;
        }

        if(isFileRight){
            result = logFile;
        }

        return result;
    }
}
