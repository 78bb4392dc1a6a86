/* Stand-in for the Agora RTC 1.x SDK (not served; a video call needs the device and the Agora service): the members the app calls. It joins and leaves channels locally and reports them to the event handler; no media flows. */
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view) {
        this(view, 1, 0);
    }

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
