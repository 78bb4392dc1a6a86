/*
 * Abstract listener keyed by uuid strings whose concrete class is chosen at runtime. getInstance
 * reads a class name from a string resource and builds that class by reflection, so an app can
 * swap the implementation through resources instead of code.
 */
package com.wellebex.multimedia.callback;

import android.content.Context;
import android.view.View;

import com.wellebex.R;

public abstract class MultimediaSendIMMessageCallBack {

    public static MultimediaSendIMMessageCallBack getInstance(Context context) {
        MultimediaSendIMMessageCallBack myInstance = null;
        try {
            // The named class must extend this type and have an accessible no-argument
            // constructor. A missing resource, an unknown class or a failed cast all end in the
            // catch block below.
            Class sendCallbackClass = Class.forName(context.getString(R.string.wellebex_multimedia_send_callback));
            myInstance = (MultimediaSendIMMessageCallBack) sendCallbackClass.newInstance();
        } catch (Exception e) {
            // Fallback whose four methods do nothing. Each call builds a new object, and the
            // method never returns null.
            myInstance = new MultimediaSendIMMessageCallBack() {
                @Override
                public void setView(View view) {

                }

                @Override
                public void onUpload(String uuid) {

                }

                @Override
                public void onSuccess(String uuid) {

                }

                @Override
                public void onFailed(String uuid) {

                }
            };
        }
        return myInstance;
    }

    public abstract void setView(View view);
    public abstract void onUpload(String uuid);
    public abstract void onSuccess(String uuid);
    public abstract void onFailed(String uuid);

}
