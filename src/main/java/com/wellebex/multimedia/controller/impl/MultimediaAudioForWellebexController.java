package com.wellebex.multimedia.controller.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.controller.IMultimediaAudioController;
import com.wellebex.multimedia.handler.MultimediaVoicePlayMessageHandler;
import com.wellebex.multimedia.view.VoiceView;
import com.wellebex.util.AmrRecorder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 音频业务处理类
 */
public class MultimediaAudioForWellebexController implements IMultimediaAudioController {
    private Context context;
    private AmrRecorder amrRecorder = null;
    private String audiopath = null;


    /**
     * Created lazily on the first playback and reused afterwards. The same instance is registered
     * with and unregistered from the proximity sensor, so it must not be replaced while
     * registered.
     */
    private MultimediaVoicePlayMessageHandler messageHandler;
    /**
     * Keyed by VoiceView uri. A value of true means that view's clip is currently playing, and
     * stopPlayVoiceInfo acts only on entries that are true.
     */
    private Map<String, Boolean> voiceViewMap;
    private VoiceView preVoiceView;

    private SensorManager mSensorManager;
    private MediaPlayer mediaPlayer;


    public MultimediaAudioForWellebexController(Context context) {
        this.context = context;
        voiceViewMap = new HashMap<String, Boolean>();
    }

    @Override
    public void startPlayVoiceInfo(final String mediaUrl, final VoiceView voiceView) throws Exception {

        if(!Handler_String.isBlank(mediaUrl)){
            // Only one clip plays at a time. The previous view is stopped first, but only when its
            // entry is still marked as playing.
            if(mediaPlayer != null&&preVoiceView!=null&&voiceViewMap.get(preVoiceView.getUri())){
                stopPlayVoiceInfo(preVoiceView);
            }
            voiceViewMap.put(voiceView.getUri(),true);
            if(messageHandler == null ){
                messageHandler = new MultimediaVoicePlayMessageHandler(context);
            }
            //注册监听-贴近屏幕熄屏 或者外放
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // A listener is registered on every start and removed in stopPlayVoiceInfo, or here when
            // playback fails to begin. Each successful start therefore needs a matching stop.
            mSensorManager.registerListener(messageHandler, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(mediaUrl);
                // prepare() blocks until the source is ready. Any failure here, or in setDataSource or
                // start, releases the player, removes the listener and clears the view's playing mark
                // before propagating to the caller. MediaPlayer requires the order setDataSource, then
                // prepare, then start.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                mediaPlayer.release();
                mSensorManager.unregisterListener(messageHandler);
                voiceViewMap.put(voiceView.getUri(), false);
                throw e;
            }
            voiceView.playHorn();
            preVoiceView = voiceView;
        }
    }

    @Override
    public void pausePlayVoiceInfo() {
        try {
            // Exceptions are swallowed, so calling this before any playback, while mediaPlayer is
            // still null, does nothing.
            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void stopPlayVoiceInfo(VoiceView voiceView) {
        // Stopping a view that is not marked as playing is a no-op. After this block the entry is
        // false, so a second stop does nothing.
        if(voiceViewMap.containsKey(voiceView.getUri())&&voiceViewMap.get(voiceView.getUri())){
            voiceView.stopHorn();
            voiceViewMap.put(voiceView.getUri(), false);
            try {
                // The player is stopped while it is playing, then reset and released, including a
                // clip that has already finished.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
            }catch (Exception e){

            }
            mSensorManager.unregisterListener(messageHandler);
        }

    }

    @Override
    public boolean hasRecordPermission() throws Throwable {
        // The recorder is created here and nowhere else. recordStartAudio returns null unless this
        // method has been called first.
        if (amrRecorder == null) {
            amrRecorder = new AmrRecorder(context);
        }
        try {
            return amrRecorder.hasRecordPermission();
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public String recordStartAudio(){
        String filePath = null;
        // If the recorder is absent, the result is null. If startRecording throws, the recorder is
        // cleared, and hasRecordPermission must be called again before the next start.
        if (amrRecorder != null) {
            try {
                audiopath = amrRecorder.startRecording();
            } catch (Exception e) {
                amrRecorder = null;
                audiopath = null;
            }
            filePath = audiopath;
        }
        return filePath;
    }

    @Override
    public void recordCancelAudio() {
        // Recording is stopped before the file is deleted. The path removed is the one from the
        // last start, if that start succeeded.
        recordStopAudio();
        if (!Handler_String.isBlank(audiopath)) {
            File audioFile = new File(audiopath);
            if (audioFile.isFile()) {
                audioFile.delete();
            }
        }
    }

    @Override
    public void recordStopAudio() {
        if (amrRecorder != null) {
            try {
                amrRecorder.stopRecording();
                // The recorder is dropped after every stop, so each new recording needs
                // hasRecordPermission to be called again.
                destroyAudio();
            } catch (Exception e) {
            }
        }
    }


    public void destroyAudio() {
        amrRecorder = null;
    }


}
