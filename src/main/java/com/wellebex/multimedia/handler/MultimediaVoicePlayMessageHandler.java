/*
 * Switches audio routing on proximity sensor events. A reading at the sensor's maximum range turns
 * the loudspeaker on in normal mode; a nearer reading turns it off in communication mode. It
 * reacts only after it is registered with a SensorManager.
 */
package com.wellebex.multimedia.handler;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;

/**
 * 语音播放时的距离感应：贴近耳朵时改用听筒，离开时恢复外放
 */
public class MultimediaVoicePlayMessageHandler implements SensorEventListener {

    private AudioManager audioManager;

    public MultimediaVoicePlayMessageHandler(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from other sensor types change nothing, and neither does any event when the audio
        // service was not available.
        if (audioManager == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }
        float range = event.values[0];
        // Example: with a maximum range of 5.0, a reading of 5.0 selects the speaker and a reading
        // of 0.0 selects the earpiece.
        if (range >= event.sensor.getMaximumRange()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
