/*
 * Collects text from the user, synthesizes it with the platform TextToSpeech engine into a WAV
 * file in the music directory, then opens VoiceFilterActivity on that file and closes itself. The
 * engine is created in onViewCreated, used by the OK click, and stopped and shut down in
 * onDestroy. During synthesis the progress listener swaps the text area for the progress bar, and
 * restores it if the engine reports an error.
 */
package com.almefen.change.sound.changer.free.app.widget;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.VoiceFilterActivity;
import com.almefen.change.sound.changer.free.app.utils.MediaFormatUtils;

import app.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class InputTextDialog extends BaseDialogFragment {

    @BindView(R.id.input_ring_name_et)
    EditText mEt;
    @BindView(R.id.text_layout)
    ViewGroup mTextLayout;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    private TextToSpeech tts;

    @Override
    public void onViewCreated(View view) {
        ButterKnife.bind(this, view);
        // Engine setup finishes asynchronously, so the language is set only in onInit, and only
        // when the status is SUCCESS.
        tts = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Prefer Chinese, fall back to US English when it is unavailable
                    int result = tts.setLanguage(Locale.CHINA);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        tts.setLanguage(Locale.US);
                    }

                }
            }
        });
    }

    @Override
    public boolean shouldDimBackground() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_input_text_layout;
    }

    @Override
    public int getTheme() {
        return R.style.InputRingtoneNameDlg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping before shutdown halts any synthesis still running, then frees the engine; this
        // relies on onViewCreated having created tts.
        tts.stop();
        tts.shutdown();
    }

    @OnClick({R.id.cancel_btn, R.id.ok_btn})
    void onViewClick(View view) {
        if (view.getId() == R.id.ok_btn) {
            // The text is trimmed, so whitespace-only input such as "  " becomes "", triggers the
            // toast, and leaves the dialog open.
            String str = mEt.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                ToastUtils.showShort("Text is Empty!");
                return;
            }
            // The file name is fixed, so each request writes to the same path.
            final String targetPath = MediaFormatUtils.getMusicDirectory(getContext()) + "/speak_temp.wav";

            // Set before synthesizeToFile so that callbacks for this request reach this listener.
            // The engine calls it from its own thread, so the views change on the main thread.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    // INVISIBLE rather than GONE keeps the text area's space, so the dialog does
                    // not resize while the bar shows.
                    mTextLayout.post(() -> {
                        mTextLayout.setVisibility(View.INVISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);
                    });
                }

                @Override
                public void onDone(String utteranceId) {
                    // The path given to the next screen is the file just written by
                    // synthesizeToFile.
                    VoiceFilterActivity.start(getContext(), targetPath);
                    dismiss();
                }

                @Override
                public void onError(String utteranceId) {
                    mTextLayout.post(() -> {
                        // The utterance id is the entered text, so the toast shows that text.
                        ToastUtils.showShort(utteranceId);
                        mTextLayout.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    });
                }
            });
            // Any file left by an earlier request is removed before synthesis writes a new one.
            File file = new File(targetPath);
            if (file.exists()) {
                file.delete();
            }
            HashMap<String, String> map = new HashMap<>();
            // The text doubles as the utterance id passed back to every listener callback.
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, str);
            tts.synthesizeToFile(str, map, targetPath);
        } else {
            // Only the cancel button reaches this branch, and it closes the dialog without
            // synthesizing.
            dismiss();
        }
    }
}
