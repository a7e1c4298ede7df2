// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener):
// the loudness (dB) of the sound being recorded.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
