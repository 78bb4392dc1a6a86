/* Stand-in for the Agora RTC 1.x SDK (not served; a video call needs the device and the Agora service): the members the app calls. It joins and leaves channels locally and reports them to the event handler; no media flows. */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public abstract class RtcEngine {

    public static RtcEngine create(Context context, String vendorKey, IRtcEngineEventHandler handler) {
        return new LocalEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public abstract int setLogFile(String filePath);

    public abstract int setEnableSpeakerphone(boolean enabled);

    public abstract int joinChannel(String key, String channelName, String optionalInfo, int optionalUid);

    public abstract int enableVideo();

    public abstract int setupLocalVideo(io.agora.rtc.video.VideoCanvas local);

    public abstract int setLocalRenderMode(int mode);

    public abstract int setupRemoteVideo(io.agora.rtc.video.VideoCanvas remote);

    public abstract int switchCamera();

    public abstract int leaveChannel();

    public abstract int setVideoProfile(int profile);

    /** Keeps the call state; join and leave are reported to the handler on the main looper. */
    private static final class LocalEngine extends RtcEngine {
        private final IRtcEngineEventHandler handler;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String channel;
        private long joinedAt;

        LocalEngine(IRtcEngineEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public int setLogFile(String filePath) {
            return 0;
        }

        @Override
        public int setEnableSpeakerphone(boolean enabled) {
            return 0;
        }

        @Override
        public int joinChannel(String key, final String channelName, String optionalInfo, final int optionalUid) {
            if (channelName == null || channelName.length() == 0) {
                return -2;
            }
            if (channel != null) {
                return -17;
            }
            channel = channelName;
            joinedAt = System.currentTimeMillis();
            // The join callback always passes 0 as elapsed in this stub, whereas the real SDK
            // reports the time the join took.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onJoinChannelSuccess(channelName, optionalUid, 0);
                    }
                }
            });
            return 0;
        }

        @Override
        public int enableVideo() {
            return 0;
        }

        @Override
        public int setupLocalVideo(io.agora.rtc.video.VideoCanvas local) {
            return 0;
        }

        @Override
        public int setLocalRenderMode(int mode) {
            return 0;
        }

        @Override
        public int setupRemoteVideo(io.agora.rtc.video.VideoCanvas remote) {
            return 0;
        }

        /**
         * In this stub this returns 0 without touching any camera, while the real SDK swaps the
         * front and rear cameras.
         */
        @Override
        public int switchCamera() {
            return 0;
        }

        @Override
        public int leaveChannel() {
            if (channel == null) {
                return 0;
            }
            channel = null;
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onLeaveChannel(stats);
                    }
                }
            });
            return 0;
        }

        @Override
        public int setVideoProfile(int profile) {
            return 0;
        }
    }
}
