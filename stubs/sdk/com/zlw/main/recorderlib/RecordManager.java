// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib.RecordManager): the one recorder of the
// app. start() records into a new file named for the time in the directory given; RecordHelper
// does the recording.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private final RecordHelper helper = new RecordHelper();
    private Application context;
    private boolean showLog;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;
    private String recordDir;
    private RecordStateListener stateListener;
    private RecordSoundSizeListener soundSizeListener;
    private RecordResultListener resultListener;
    private RecordFftDataListener fftDataListener;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        this.context = application;
        this.showLog = showLog;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
        updateListeners();
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
        updateListeners();
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
        updateListeners();
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        fftDataListener = listener;
        updateListeners();
    }

    private void updateListeners() {
        helper.setListeners(stateListener, soundSizeListener, resultListener, fftDataListener);
    }

    public void start() {
        String dir = recordDir != null ? recordDir : new File(context.getFilesDir(), "Records").getPath();
        // MP3 gets a ".wav" name here, and RecordHelper writes it as WAV, unlike the library,
        // which encodes MP3 with its bundled LAME encoder into an ".mp3" file.
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                + (format == RecordConfig.RecordFormat.PCM ? ".pcm" : ".wav");
        File file = new File(dir, name);
        if (showLog) {
            Log.d("RecordManager", "start recording into " + file);
        }
        helper.start(file, format);
    }

    public void pause() {
        helper.pause();
    }

    public void resume() {
        helper.resume();
    }

    public void stop() {
        helper.stop();
    }
}
