/*
 * Drives MainActivity's text-to-speech flow under Robolectric. The speech button opens an
 * InputTextDialog fragment, and OK with non-blank text asks TextToSpeech to synthesize that text
 * to a file. The test then replays the engine's progress callbacks from a separate thread. setUp
 * builds and idles the activity, each test opens the dialog through openDialog, and the helpers
 * click views and drain the main looper so queued work has run before each assertion. One test
 * covers success, where VoiceFilterActivity is started with the file path and the dialog is gone;
 * the other covers blank input and an engine error, where the dialog stays.
 */
package com.almefen.change.sound.changer.free.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.EditText;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.MainActivity;
import com.almefen.change.sound.changer.free.app.VoiceFilterActivity;
import com.almefen.change.sound.changer.free.app.utils.MediaFormatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Text to speech: the speech button of the VOICE CHANGE tab opens InputTextDialog, whose OK turns
 * the text into a file with TextToSpeech (Robolectric's shadow writes the file; the test plays the
 * engine's progress callbacks).
 */
@RunWith(RobolectricTestRunner.class)
public class InputTextDialogTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws InterruptedException {
        // The permissions are granted before setup(), so the activity starts with both storage
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // AndPermission answers from its thread through the main looper.
        idle(0);
        // The sleep gives the other thread time to post its answer, and the second idle runs it.
        Thread.sleep(100);
        idle(0);
    }

    @After
    public void tearDown() {
        // Takes the activity through its full teardown, so each test starts with a fresh
        // MainActivity.
        controller.pause().stop().destroy();
        // Lets Butter Knife's debouncing flag come back on.
        idle(0);
    }

    @Test
    public void typedTextBecomesSpeechFileForFilter() throws Exception {
        InputTextDialog dialog = openDialog();
        Dialog window = dialog.getDialog();
        ((EditText) window.findViewById(R.id.input_ring_name_et)).setText("  Hello there ");
        click(dialog, R.id.ok_btn);

        // The expected output is speak_temp.wav in the app's music directory.
        File file = new File(MediaFormatUtils.getMusicDirectory(activity), "speak_temp.wav");
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Hello there", tts.getLastSynthesizeToFileText());
        assertEquals(file, tts.getLastSynthesizeToFile());
        // The shadow writes the text into the file, so reading it back proves a file was produced
        // at exactly that path.
        assertEquals("Hello there", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
        // Nothing is started yet, because navigation waits for the engine's onDone.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The engine reports progress to the listener set before synthesizeToFile (utterance id = text).
        UtteranceProgressListener listener = tts.getUtteranceProgressListener();
        // onStart swaps the input layout for the progress bar, as the next two asserts check.
        fromEngineThread(() -> listener.onStart("Hello there"));
        assertEquals(View.INVISIBLE, window.findViewById(R.id.text_layout).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.progress_bar).getVisibility());
        fromEngineThread(() -> listener.onDone("Hello there"));

        // After onDone, VoiceFilterActivity has been started with the file path in the "path"
        // extra, and the dialog has been dismissed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceFilterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("path"));
        assertFalse(window.isShowing());
        // findDialog returning null shows the fragment itself was removed, not just its window
        // hidden.
        assertNull(findDialog());
    }

    @Test
    public void blankTextOrFailedSynthesisKeepsDialog() throws InterruptedException {
        InputTextDialog dialog = openDialog();
        Dialog window = dialog.getDialog();
        // This is the shadow of the most recently created TextToSpeech; its null synthesize text
        // later proves blank input never reached the engine.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        ((EditText) window.findViewById(R.id.input_ring_name_et)).setText("   ");
        click(dialog, R.id.ok_btn);
        // Idling for 150 ms also runs delayed main-looper work before the toast is read.
        idle(150);
        // Whitespace-only input counts as empty: the result is a toast, no synthesis, and the
        // dialog stays open.
        assertEquals("Text is Empty!", ShadowToast.getTextOfLatestToast());
        assertNull(tts.getLastSynthesizeToFileText());
        assertTrue(window.isShowing());

        // A failed synthesis shows the input again and opens nothing.
        ((EditText) window.findViewById(R.id.input_ring_name_et)).setText("Hi");
        click(dialog, R.id.ok_btn);
        UtteranceProgressListener listener = tts.getUtteranceProgressListener();
        fromEngineThread(() -> listener.onStart("Hi"));
        fromEngineThread(() -> listener.onError("Hi"));
        idle(150);
        // The error toast shows the utterance id, which here is the typed text "Hi".
        assertEquals("Hi", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, window.findViewById(R.id.text_layout).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(window.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Cancel closes the dialog and removes the fragment without starting anything.
        click(dialog, R.id.cancel_btn);
        assertFalse(window.isShowing());
        assertNull(findDialog());
    }

    private InputTextDialog openDialog() {
        // Idling after the click lets the fragment transaction commit before the lookup by tag.
        activity.findViewById(R.id.iv_speech).performClick();
        idle(0);
        InputTextDialog dialog = findDialog();
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private InputTextDialog findDialog() {
        // The dialog fragment is found under its class name, used as its tag.
        return (InputTextDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(InputTextDialog.class.getName());
    }

    private static void click(InputTextDialog dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        // Idling after each click makes posted work, such as dismissal or toasts, run before the
        // caller asserts.
        idle(0);
    }

    /** Calls the listener from a thread of its own, as the engine does, then idles the main looper. */
    private static void fromEngineThread(Runnable callback) throws InterruptedException {
        // The one-element array carries a throwable out of the lambda. Rethrowing it on the test
        // thread makes a failed assert inside the callback fail the test, instead of dying
        // silently on the engine thread.
        Throwable[] thrown = new Throwable[1];
        Thread engine = new Thread(() -> {
            try {
                callback.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        engine.start();
        // join waits until the callback returns, so whatever it posts is already queued when
        // idle(0) runs it.
        engine.join();
        if (thrown[0] != null) throw new AssertionError(thrown[0]);
        idle(0);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then; 0
        // runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
