// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib.recorder.RecordHelper): records the
// microphone through Android's AudioRecord (16 kHz mono 16-bit) into a WAV (or raw PCM) file.
// While recording it reports the sound size (dB) and a spectrum to the listeners on the main
// thread. stop() finishes the file before it returns and reports the state (at once when called on
// the main thread, else posted to it); the result file, as the library does, always comes later
// through the main thread's queue.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordHelper {
    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int BYTE_RATE = SAMPLE_RATE * 2;
    private static final int WAV_HEADER = 44;
    private static final int FFT_WINDOW = 256;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener stateListener;
    private RecordSoundSizeListener soundSizeListener;
    private RecordResultListener resultListener;
    private RecordFftDataListener fftDataListener;
    private AudioRecord audioRecord;
    private RandomAccessFile out;
    private File file;
    private boolean wav;
    private Thread thread;

    public void setListeners(RecordStateListener state, RecordSoundSizeListener soundSize,
                             RecordResultListener result, RecordFftDataListener fftData) {
        stateListener = state;
        soundSizeListener = soundSize;
        resultListener = result;
        fftDataListener = fftData;
    }

    public void start(File file, RecordConfig.RecordFormat format) {
        if (state != RecordState.IDLE) {
            error("录音尚未结束");
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        bufferSize = Math.max(bufferSize, BYTE_RATE / 10);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        } catch (RuntimeException e) {
            audioRecord = null;
        }
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            releaseRecord();
            error("录音初始化失败，请检查录音权限");
            return;
        }
        this.file = file;
        // Every format but PCM, MP3 included, is written as WAV in this stub, unlike the library,
        // which encodes MP3 through LAME.
        wav = format != RecordConfig.RecordFormat.PCM;
        try {
            file.getParentFile().mkdirs();
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            if (wav) {
                out.write(new byte[WAV_HEADER]);
            }
            audioRecord.startRecording();
        } catch (IOException | IllegalStateException e) {
            closeFile();
            releaseRecord();
            error("录音启动失败: " + e.getMessage());
            return;
        }
        setState(RecordState.RECORDING);
        final byte[] buffer = new byte[bufferSize];
        thread = new Thread(() -> record(buffer), "RecordHelper");
        thread.start();
    }

    public void pause() {
        synchronized (lock) {
            if (state != RecordState.RECORDING) {
                return;
            }
            audioRecord.stop();
            setState(RecordState.PAUSE);
        }
    }

    public void resume() {
        synchronized (lock) {
            if (state != RecordState.PAUSE) {
                return;
            }
            audioRecord.startRecording();
            setState(RecordState.RECORDING);
            lock.notifyAll();
        }
    }

    public void stop() {
        synchronized (lock) {
            if (state != RecordState.RECORDING && state != RecordState.PAUSE) {
                return;
            }
            if (state == RecordState.RECORDING) {
                audioRecord.stop();
            }
            setState(RecordState.STOP);
            lock.notifyAll();
        }
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        releaseRecord();
        final File result = file;
        boolean written = finishFile();
        setState(RecordState.FINISH);
        state = RecordState.IDLE;
        if (written) {
            mainHandler.post(() -> {
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            });
        } else {
            error("录音文件写入失败");
        }
    }

    private void record(byte[] buffer) {
        long since = System.nanoTime();
        long bytes = 0;
        while (true) {
            synchronized (lock) {
                while (state == RecordState.PAUSE) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                    since = System.nanoTime();
                    bytes = 0;
                }
                if (state != RecordState.RECORDING) {
                    return;
                }
            }
            int n = audioRecord.read(buffer, 0, buffer.length);
            if (n <= 0) {
                if (!pause(10)) {
                    return;
                }
                continue;
            }
            synchronized (lock) {
                // Sound read just before a pause is kept; after a stop the file is being finished.
                if (state != RecordState.RECORDING && state != RecordState.PAUSE) {
                    return;
                }
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    return;
                }
            }
            report(buffer, n);
            // A real microphone delivers in real time; never read ahead of it.
            bytes += n;
            long ahead = bytes * 1000 / BYTE_RATE - (System.nanoTime() - since) / 1000000;
            if (ahead > 0 && !pause(ahead)) {
                return;
            }
        }
    }

    private static boolean pause(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private void report(byte[] buffer, int length) {
        int samples = length / 2;
        double sum = 0;
        double[] window = new double[Math.min(samples, FFT_WINDOW)];
        for (int i = 0; i < samples; i++) {
            double sample = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
            sum += sample * sample;
            if (i < window.length) {
                window[i] = sample;
            }
        }
        double rms = Math.sqrt(sum / Math.max(1, samples));
        final int soundSize = rms > 1 ? (int) (20 * Math.log10(rms)) : 0;
        // Magnitude of the first half of a DFT over the window, as 0..127 for -60..0 dB of full scale.
        final byte[] spectrum = new byte[window.length / 2];
        for (int k = 0; k < spectrum.length; k++) {
            double re = 0, im = 0;
            for (int i = 0; i < window.length; i++) {
                double angle = 2 * Math.PI * k * i / window.length;
                re += window[i] * Math.cos(angle);
                im -= window[i] * Math.sin(angle);
            }
            double db = 20 * Math.log10(Math.hypot(re, im) / (window.length * 16384.0) + 1e-9);
            spectrum[k] = (byte) Math.max(0, Math.min(127, (db + 60) * 127 / 60));
        }
        mainHandler.post(() -> {
            if (soundSizeListener != null) {
                soundSizeListener.onSoundSize(soundSize);
            }
            if (fftDataListener != null) {
                fftDataListener.onFftData(spectrum);
            }
        });
    }

    private boolean finishFile() {
        try {
            if (wav) {
                int dataSize = (int) (out.length() - WAV_HEADER);
                out.seek(0);
                out.write(wavHeader(dataSize));
            }
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            closeFile();
            return false;
        }
    }

    private static byte[] wavHeader(int dataSize) {
        byte[] h = new byte[WAV_HEADER];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, 36 + dataSize);
        putAscii(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, BYTE_RATE);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        putAscii(h, 36, "data");
        putInt(h, 40, dataSize);
        return h;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private void closeFile() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void setState(RecordState newState) {
        state = newState;
        deliver(() -> {
            if (stateListener != null) {
                stateListener.onStateChange(newState);
            }
        });
    }

    private void error(String message) {
        deliver(() -> {
            if (stateListener != null) {
                stateListener.onError(message);
            }
        });
    }

    private void deliver(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** Length of an audio file in ms: from the header of a WAV, from the size of raw PCM, else as
     * the media framework reads it; 0 if unknown. */
    public static long getAudioFileVoiceTime(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return 0;
        }
        if (filePath.endsWith(".pcm")) {
            return file.length() * 1000 / BYTE_RATE;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[WAV_HEADER];
            if (in.read(header) == WAV_HEADER && new String(header, 0, 4, "US-ASCII").equals("RIFF")) {
                long byteRate = (header[28] & 0xffL) | (header[29] & 0xffL) << 8 | (header[30] & 0xffL) << 16 | (header[31] & 0xffL) << 24;
                return byteRate == 0 ? 0 : (file.length() - WAV_HEADER) * 1000 / byteRate;
            }
        } catch (IOException e) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
