package com.wellebex.onlinetreatment;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/**
 * Stands in for the microphone behind AudioRecord, in place of Robolectric's shadow, whose minimum
 * buffer size counts one channel only (44.1 kHz stereo 16-bit: 22050 bytes, not a whole number of
 * 4-byte frames), so that AudioRecord's own constructor refuses it and the chat's record probe
 * throws. Here the minimum (of 16-bit PCM, the only encoding the app asks for) is a quarter second
 * of whole frames, and a read returns the bytes asked for, filled with silence.
 */
@Implements(AudioRecord.class)
public class ShadowAudioRecord {

    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        return sampleRateInHz / 4 * channelCount * 2;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
        return sizeInBytes;
    }
}
