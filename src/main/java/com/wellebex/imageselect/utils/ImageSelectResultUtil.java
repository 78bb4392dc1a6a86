/*
 * Sends a selected-image list back to the calling activity as a parcelable ArrayList extra under
 * IMAGE_SELECT_RESULT_KEY, and reads it back from a result Intent. The one-argument setter takes
 * the current selection from the ImageSelectObservable singleton and passes it to the two-argument
 * form. That form sets RESULT_OK and finishes the activity.
 */
package com.wellebex.imageselect.utils;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.core.ImageSelectObservable;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectResultUtil {

    public static final String IMAGE_SELECT_RESULT_KEY = "selectResult";

    @SuppressWarnings("unused")
    public static ArrayList<ImageFolderBean> getResult(Intent intent) {

        // A null intent gives null, and so does an intent without the extra.
        return intent == null ? null : intent.getParcelableArrayListExtra(IMAGE_SELECT_RESULT_KEY);
    }

    @SuppressWarnings("unused")
    public static void setImageSelectResult(Activity activity) {
        List<ImageFolderBean> imageFolderBeanList = ImageSelectObservable.getInstance().getSelectImages();
        ArrayList<ImageFolderBean> results = (ArrayList) imageFolderBeanList;
        setImageSelectResult(activity,results);
    }

    @SuppressWarnings("unused")
    public static void setImageSelectResult(Activity activity, List<ImageFolderBean> results) {
        Intent intent = new Intent();
        // When Handler_Verify.isListTNull returns true, the intent goes back without the extra but
        // still with RESULT_OK, so getResult then yields null.
        if (!Handler_Verify.isListTNull(results)) {
            // The list is copied into an ArrayList because putParcelableArrayListExtra takes that
            // type.
            ArrayList<ImageFolderBean> list = new ArrayList<>();
            list.addAll(results);
            intent.putParcelableArrayListExtra(IMAGE_SELECT_RESULT_KEY, list);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
