// Stand-in for MP3Recorder (com.czt.mp3recorder), written for this app: records the microphone
// (android.media.AudioRecord) on a worker thread into an MP3 file; encoding is done by jump3r's LameEncoder.
package com.czt.mp3recorder;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Both volume getters differ from the library, where each returns the RMS of the last PCM buffer
 * and getVolume caps it at 2000. Here getVolume is that RMS uncapped (up to 32767) and
 * getRealVolume is the buffer's largest absolute sample (up to 32768). Both read 0 once the worker
 * thread ends.
 */
public class MP3Recorder {
    private static final int RATE = 16000;
    private final File file;
    private volatile boolean recording;
    // rms: 录音音量（小刻度）; peak: 16 位原始峰值
    private volatile int rms, peak;
    private Thread thread;

    public MP3Recorder(File recordFile) {
        file = recordFile;
    }

    /** Starts recording into the file (overwriting it). */
    public void start() throws IOException {
        if (recording) {
            return;
        }
        int min = AudioRecord.getMinBufferSize(RATE, android.media.AudioFormat.CHANNEL_IN_MONO,
                android.media.AudioFormat.ENCODING_PCM_16BIT);
        final byte[] pcm = new byte[Math.max(min, 4096)];
        final AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT, pcm.length);
        if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
            rec.release();
            throw new IOException("AudioRecord not available");
        }
        final OutputStream out = new FileOutputStream(file);
        final LameEncoder enc = new LameEncoder(new AudioFormat(RATE, 16, 1, true, false), 32,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        rec.startRecording();
        recording = true;
        thread = new Thread(() -> {
            byte[] mp3 = new byte[enc.getMP3BufferSize()];
            try {
                while (recording) {
                    int n = rec.read(pcm, 0, pcm.length) & ~1;
                    if (n <= 0) {
                        continue;
                    }
                    long sum = 0;
                    int max = 0;
                    for (int i = 0; i < n; i += 2) {
                        int s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                        sum += s * s;
                        max = Math.max(max, Math.abs(s));
                    }
                    peak = max;
                    rms = (int) Math.sqrt(sum / (n / 2));
                    out.write(mp3, 0, enc.encodeBuffer(pcm, 0, n, mp3));
                }
                out.write(mp3, 0, enc.encodeFinish(mp3));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                rec.stop();
                rec.release();
                enc.close();
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                rms = peak = 0;
            }
        });
        thread.start();
    }

    /** Stops and waits until the file is finished and closed. */
    public void stop() {
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    public int getVolume() {
        return rms;
    }

    public int getRealVolume() {
        return peak;
    }

    public void release() {
        stop();
    }
}
