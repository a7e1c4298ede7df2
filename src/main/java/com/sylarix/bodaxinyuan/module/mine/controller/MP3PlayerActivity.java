/*
 * Plays one audio URL from the starting intent with a MediaPlayer, driven by its callbacks.
 * onCreate prepares the player asynchronously; the prepared callback enables the button and starts
 * playback, and the completion and error callbacks reset the status text and the button. The
 * prepared flag is the shared state: onClick and onPause act only while it is true, and showError
 * clears it. onDestroy releases the player and drops the reference.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.utils.LogUtil;

/**
 * 播放H5页面传来的音频地址（extra "music_url"）。Playback starts as soon as the sound is
 * prepared; the button pauses and resumes it. Leaving the screen pauses it, closing releases it.
 */
public class MP3PlayerActivity extends TitleBarActivity implements View.OnClickListener {

    private static final String TAG = MP3PlayerActivity.class.getSimpleName();
    private static final String KEY_MUSIC_URL = "music_url";

    private TextView tv_mp3_status;
    private Button btn_mp3_play;
    private MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared and cleared by showError, so the player is started, paused or queried
     * only once preparation has succeeded.
     */
    private boolean prepared;

    @Override
    protected void setActivityTitle(TitleView titleView) {
        titleView.setActivityTitle(R.string.mp3_player_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_player);
        tv_mp3_status = findViewById(R.id.tv_mp3_status);
        btn_mp3_play = findViewById(R.id.btn_mp3_play);
        btn_mp3_play.setOnClickListener(this);
        // Stays disabled until the sound is prepared, and for good if the URL is missing or
        // loading fails.
        btn_mp3_play.setEnabled(false);

        String musicUrl = getIntent().getStringExtra(KEY_MUSIC_URL);
        LogUtil.i(TAG, "music_url:" + musicUrl);
        // With no URL, no player is created and mediaPlayer stays null; the prepared check in
        // onPause and the null check in onDestroy keep this case from touching it.
        if (TextUtils.isEmpty(musicUrl)) {
            tv_mp3_status.setText(R.string.mp3_player_error);
            return;
        }
        mediaPlayer = new MediaPlayer();
        // Attributes must be set before prepareAsync to take effect.
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                btn_mp3_play.setEnabled(true);
                play();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                tv_mp3_status.setText(R.string.mp3_player_done);
                btn_mp3_play.setText(R.string.mp3_player_play);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.i(TAG, "onError what=" + what + " extra=" + extra);
                showError();
                // Returning true marks the error as handled, so the completion listener is not
                // called afterwards.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(musicUrl);
            // Returns at once; onPrepared later starts playback, or onError reports the failure.
            mediaPlayer.prepareAsync();
            tv_mp3_status.setText(R.string.mp3_player_loading);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    private void showError() {
        prepared = false;
        tv_mp3_status.setText(R.string.mp3_player_error);
        btn_mp3_play.setEnabled(false);
    }

    private void play() {
        mediaPlayer.start();
        tv_mp3_status.setText(R.string.mp3_player_playing);
        btn_mp3_play.setText(R.string.mp3_player_pause);
    }

    private void pause() {
        mediaPlayer.pause();
        tv_mp3_status.setText(R.string.mp3_player_paused);
        btn_mp3_play.setText(R.string.mp3_player_play);
    }

    @Override
    public void onClick(View v) {
        // Taps before preparation or after an error do nothing, because start or pause would be
        // called in the wrong player state.
        if (v.getId() == R.id.btn_mp3_play && prepared) {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                play();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and sets the button back to play, so resuming needs a
        // tap.
        if (prepared && mediaPlayer.isPlaying()) {
            pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when the URL was empty; setting it to null after release keeps the released player
        // from being used again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
