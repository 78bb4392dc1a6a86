// Stand-in for China Merchants Bank's secure keyboard helper cmb.pb.util.CMBKeyboardFunc (a vendor
// jar that no registry serves). The bank's keyboard pages call the app through "cmbkb" URLs; there
// is no secure keyboard here, so such a call is taken (and dropped) and every other URL is left to
// the caller's WebView.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {
	private final Activity activity;

	public CMBKeyboardFunc(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @return true when the URL was a keyboard call handled here, false when the caller loads it
	 */
	public boolean HandleUrlCall(WebView view, String url) {
		return url != null && url.toLowerCase().startsWith("cmbkb");
	}
}
