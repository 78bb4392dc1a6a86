package com.wellebex.onlinetreatment;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the platform's AMR-NB encoder behind MediaRecorder (native; Robolectric's shadow
 * only keeps the recorder's state and writes no file): from start to stop the microphone's
 * silence, 8 kHz 16-bit mono, is encoded by Debian's libopencore-amrnb (the AMR-NB codec of the
 * platform's own lineage) into the output file, as an AMR file (the format the app asks for).
 */
@Implements(MediaRecorder.class)
public class ShadowAmrMediaRecorder extends ShadowMediaRecorder {

    /** The encoder's calls (opencore-amrnb's interface/encoder.h); mode 7 is MR122, 12.2 kbit/s. */
    interface AmrNb extends Library {
        Pointer Encoder_Interface_init(int dtx);

        int Encoder_Interface_Encode(Pointer state, int mode, short[] speech, byte[] out, int forceSpeech);

        void Encoder_Interface_exit(Pointer state);
    }

    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    /** Writes the AMR file: its header and one 20 ms frame (160 samples) per 20 ms recorded. */
    @Implementation
    @Override
    protected void stop() {
        super.stop();
        AmrNb amr = Native.load("libopencore-amrnb.so.0", AmrNb.class);
        Pointer encoder = amr.Encoder_Interface_init(0);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            byte[] frame = new byte[32];
            for (long t = startedAt; t + 20 <= SystemClock.uptimeMillis(); t += 20) {
                out.write(frame, 0, amr.Encoder_Interface_Encode(encoder, 7, new short[160], frame, 0));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            amr.Encoder_Interface_exit(encoder);
        }
    }
}
