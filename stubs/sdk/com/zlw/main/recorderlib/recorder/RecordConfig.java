// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib.recorder.RecordConfig): the recording
// formats. Android has no MP3 encoder, so MP3 and WAV are both written as 16 kHz mono 16-bit WAV;
// PCM is the raw samples.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    public enum RecordFormat {
        MP3, WAV, PCM
    }
}
