package com.sysatro.centralkitchen;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's microphone: Robolectric's recorder writes nothing, a device's writes its recording. This one writes an
 * AMR file of silence (its header and 20 ms frames) when the recording stops. Registered in robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class DeviceRecorder extends ShadowMediaRecorder {

    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        long frames = Math.max(1, (SystemClock.uptimeMillis() - started) / 20);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            for (long i = 0; i < frames; i++) {
                out.write(0x7C); // a frame with no sound: its header alone
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
