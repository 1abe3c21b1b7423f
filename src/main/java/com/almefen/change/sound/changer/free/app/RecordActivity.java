/*
 * Records microphone audio into one fixed file in the music directory and hands its path to
 * VoiceFilterActivity. The circle button toggles between startRecording and stopRecording by the
 * recording flag. While startTime is nonzero, timerRunnable rewrites the elapsed-time label every
 * 500 ms. RECORD_AUDIO is requested during setup and a denial closes the screen. Destroying the
 * screen stops the recorder and shows a rewarded ad if no recording was handed on.
 */
package com.almefen.change.sound.changer.free.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.frame.BaseActivity;
import com.almefen.change.sound.changer.free.app.widget.WaveView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.almefen.change.sound.changer.free.app.utils.MediaFormatUtils;
import app.util.ToastUtils;
import lib.recorder.core.AudioRecorder;
import lib.recorder.core.Recorder;
import app.callback.ValueCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecordActivity extends BaseActivity {

    @BindView(R.id.iv_circle)
    ImageView circleImageView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.waveView)
    WaveView mWaveView;
    @BindView(R.id.tv_tap)
    TextView mTvTap;

    private Recorder recorder = new AudioRecorder();
    private boolean recording = false;
    /**
     * Set once a recording is stopped and passed on; it keeps the rewarded ad from showing in
     * onDestroy.
     */
    private boolean saved = false;
    /**
     * Zero means not recording; timerRunnable stops rescheduling itself when it sees zero.
     */
    private long startTime;
    private String outputPath;

    public static void start(Context context) {
        Intent jumpIntent = new Intent(context, RecordActivity.class);
        context.startActivity(jumpIntent);
    }

    /**
     * Reschedules itself every 500 ms while startTime is set; 65 s after the start, the label
     * shows formatDuration(65000).
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (startTime > 0) {
                long duration = System.currentTimeMillis() - startTime;
                mTvTap.setText(MediaFormatUtils.formatDuration(duration));
                postDelayed(this, 500);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    private void createOutputFile() {
        File outputFile = new File(outputPath);
        // Any earlier file is deleted so each recording starts from an empty file; an IOException
        // is only printed and recording still starts.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void requestPermission() {
        // Granting does nothing more; denying shows a toast and finishes the screen.
        AndPermission.with(this).runtime().permission(Manifest.permission.RECORD_AUDIO).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastUtils.showLong("permission denied!");
                RecordActivity.this.finish();
            }
        }).start();
    }


    @Override
    protected void setListeners() {
        // The volume value is only logged.
        recorder.setVolumeCallback(new ValueCallback() {
            @Override
            public void accept(int volume) {
                Log.d("zsq", "onGetVolume: -->" + volume);
            }
        });
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        mWaveView.setMaxRadiusRate(1.2f);
        mWaveView.setInitialRadius(100);
        mWaveView.setDuration(8000);
        mWaveView.setSpeed(800);
        mWaveView.setStyle(Paint.Style.FILL_AND_STROKE);
        mWaveView.setColor(getResources().getColor(R.color.c_62357c));
        mWaveView.setInterpolator(new FastOutSlowInInterpolator());
        requestPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timer post after destroy; the recorder is stopped even when no recording
        // is running.
        removeCallbacks(timerRunnable);
        recorder.stop();
        if (!saved && AdManager.getInstance().isRewardReady()) {
            AdManager.getInstance().showReward();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_circle})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_circle:
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
        }
    }

    private void startRecording() {
        mWaveView.start();
        recording = true;
        // The path is the same every time, so a new recording overwrites the previous one.
        outputPath = MediaFormatUtils.getMusicDirectory(this) + "/record_temp.mp3";
        createOutputFile();
        recorder.start(outputPath);
        // Set before the timer is posted, because run does nothing while startTime is 0.
        startTime = System.currentTimeMillis();
        post(timerRunnable);
    }

    private void stopRecording() {
        mWaveView.stop();
        recording = false;
        // Zeroing startTime ends the timer loop even if a post slips past removeCallbacks.
        startTime = 0;
        removeCallbacks(timerRunnable);
        mTvTap.setText("Tap to Record");
        recorder.stop();
        ToastUtils.showShort("Record success");
        // The path is handed on after the recorder has stopped; saved then suppresses the ad in
        // onDestroy.
        VoiceFilterActivity.start(this, outputPath);
        saved = true;
    }
}
