/*
 * Callback contract for a file upload: success with a result, failure, or an exception.
 */
package com.wellebex.multimedia.listener;

import java.io.File;

public interface MutimediaFileUploadListener {

    public void onSuccess(File file, Object result);

    public void onFiled(File file);

    public void onException(File file, Throwable exception);
}
