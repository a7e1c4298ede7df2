// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener):
// the spectrum of the sound being recorded.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    void onFftData(byte[] data);
}
