/*
 * Passes an image selection back from a picker activity. setImageSelectResult copies the selection
 * held by the PatientImageSelectObservable singleton into a result intent under
 * IMAGE_SELECT_RESULT_KEY, then finishes. getResult reads that list back from the returned intent.
 */
package com.wellebex.patient.a1.util;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.patient.a1.bean.PatientImageSelectObservable;

import java.util.ArrayList;

/**
 * 图片选择 结果返回工具
 */
public class PatientImageSelectResultUtil {

    public static final String IMAGE_SELECT_RESULT_KEY = "selectResult";

    public static ArrayList<ImageFolderBean> getResult(Intent intent) {

        if (intent == null) {
            return null;
        } else {
            // Returns null when the key is absent, which is the case after an empty selection.
            return intent.getParcelableArrayListExtra(IMAGE_SELECT_RESULT_KEY);
        }

    }

    public static void setImageSelectResult(Activity context) {
        Intent intent = new Intent();

        ArrayList<ImageFolderBean> results = PatientImageSelectObservable.getInstance().getSelectImages();

        if (!Handler_Verify.isListTNull(results)) {
            // The items go into a new ArrayList, so later changes to the observable's list do not
            // alter the list placed in the intent.
            ArrayList<ImageFolderBean> list = new ArrayList<ImageFolderBean>();
            list.addAll(results);
            intent.putParcelableArrayListExtra(IMAGE_SELECT_RESULT_KEY, list);
        }

        // RESULT_OK is set even when nothing was selected; the caller then gets null from
        // getResult.
        context.setResult(Activity.RESULT_OK, intent);

        context.finish();
    }
}
