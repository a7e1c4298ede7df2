// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib.recorder.AudioView): draws the spectrum
// of the sound being recorded as bars.
package com.zlw.main.recorderlib.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AudioView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] waveData = new byte[0];

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x33, 0x99, 0xff));
    }

    public void setWaveData(byte[] data) {
        waveData = data == null ? new byte[0] : data.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveData.length == 0) {
            return;
        }
        float barWidth = (float) getWidth() / waveData.length;
        float middle = getHeight() / 2f;
        for (int i = 0; i < waveData.length; i++) {
            float half = Math.max(1f, (waveData[i] & 0x7f) / 127f * middle);
            canvas.drawRect(i * barWidth, middle - half, (i + 1) * barWidth - 1, middle + half, paint);
        }
    }
}
