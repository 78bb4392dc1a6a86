/*
 * Callback for a batch file upload, reporting either the list of resulting URLs or a failure.
 */
package com.wellebex.onlinetreatment.a1.interfa;

import java.util.List;

public interface UploadFileListener {
	public void uploadSuccess(List<Object> fileUrls);
	public void uploadFail();
}
