/*
 * Process-wide singleton holding the picker's shared state: the images of the album on screen, the
 * selected images and the names of open picker screens. The list getters return the live lists, so
 * changes made through them notify no one; a caller must then call updateImageSelectChanged to
 * reach the observers added through Observable. clearDatas resets all three lists and drops every
 * observer.
 */
package com.wellebex.imageselect.core;

import com.wellebex.imageselect.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

/**
 * 图片选择的共享数据：当前相册的全部图片、已选图片，以及打开着的选择界面；选择变化时通知观察者
 */
public class ImageSelectObservable extends Observable {
    private static ImageSelectObservable instance;

    /**
     * 当前相册的全部图片
     */
    private final List<ImageFolderBean> folderAllImages = new ArrayList<>();
    /**
     * 已选中的图片
     */
    private final ArrayList<ImageFolderBean> selectImages = new ArrayList<>();
    /**
     * 打开着的选择界面类名
     */
    private final List<String> activityNames = new ArrayList<>();

    private ImageSelectObservable() {
    }

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized ImageSelectObservable getInstance() {
        if (instance == null) {
            instance = new ImageSelectObservable();
        }
        return instance;
    }

    public List<ImageFolderBean> getFolderAllImages() {
        return folderAllImages;
    }

    public List<ImageFolderBean> getSelectImages() {
        return selectImages;
    }

    /**
     * 用新的查询结果替换当前相册的图片
     */
    public void addFolderImagesAndClearBefore(Collection<ImageFolderBean> images) {
        folderAllImages.clear();
        if (images != null) {
            folderAllImages.addAll(images);
        }
    }

    public void clearSelectImgs() {
        selectImages.clear();
    }

    public void addActivity(String activityName) {
        // Null and already-present names are ignored, so each name is stored at most once.
        if (activityName != null && !activityNames.contains(activityName)) {
            activityNames.add(activityName);
        }
    }

    public void deleteActivityName(String activityName) {
        activityNames.remove(activityName);
    }

    /**
     * 选择结束后清空全部数据和观察者
     */
    public void clearDatas() {
        folderAllImages.clear();
        selectImages.clear();
        activityNames.clear();
        deleteObservers();
    }

    /**
     * 选择发生变化，通知观察者刷新
     */
    public void updateImageSelectChanged() {
        // setChanged must come first; without it, notifyObservers returns without calling anyone.
        setChanged();
        notifyObservers();
    }
}
