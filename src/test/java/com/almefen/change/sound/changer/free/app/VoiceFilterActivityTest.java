/*
 * Tests the effect screen opened with the intent VoiceFilterActivity.start builds. The test
 * subscribes itself to EventBus for SavedChangedSuccess and gathers saved paths in a list. One
 * test saves the Robot effect from an existing file and checks the new file's place, name and
 * bytes and the move to the saved screen; the other points at a missing file and expects an error
 * toast and no output. Both wait by sleeping in real time while idling the main looper, because
 * the save finishes off the main thread.
 */
package com.almefen.change.sound.changer.free.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.almefen.change.sound.changer.free.app.event.SavedChangedSuccess;
import com.almefen.change.sound.changer.free.app.utils.MediaFormatUtils;
import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.torridex.voicechanger.JNIInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * VoiceFilterActivity: choose an effect, save it through the native stand-in, hand the result on.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceFilterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onSaved; an empty list means no save succeeded.
     */
    private final List<String> savedPaths = new ArrayList<>();
    private ActivityController<VoiceFilterActivity> controller;
    private File musicDir;

    @Subscribe
    public void onSaved(SavedChangedSuccess event) {
        savedPaths.add(event.path);
    }

    @Before
    public void setUp() {
        // Registered before any screen opens so no success event is missed; tearDown unregisters
        // it so the shared bus holds no dead test instances.
        EventBus.getDefault().register(this);
        musicDir = MediaFormatUtils.getMusicDirectory(app);
        // The folder must exist before the source file is written into it.
        musicDir.mkdirs();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void robotEffectIsSavedAndSavedScreenOpens() throws Exception {
        byte[] content = "RIFF-source-bytes".getBytes("US-ASCII");
        File source = new File(musicDir, "record_temp.mp3");
        Files.write(source.toPath(), content);
        VoiceFilterActivity activity = open(source.getAbsolutePath());

        chooseEffect("Robot");
        assertTrue(JNIInterface.getJniInterface().isPlaying());
        activity.findViewById(R.id.btn_save).performClick();
        // Polls for up to 200 rounds of 10 ms, about 2 s in real time, until the success event
        // arrives.
        for (int i = 0; i < 200 && savedPaths.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, savedPaths.size());
        File saved = new File(savedPaths.get(0));
        assertEquals(musicDir, saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("Robot-.+\\.wav"));
        // The saved file holds exactly the source bytes, so the saved output is a copy of the
        // input.
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingSourceGivesErrorToastAndNoFile() throws Exception {
        VoiceFilterActivity activity = open(new File(musicDir, "gone.mp3").getAbsolutePath());

        chooseEffect("Robot");
        activity.findViewById(R.id.btn_save).performClick();
        // Each round advances the virtual clock by 110 ms, so delayed tasks on the main looper
        // also run; it stops after 50 rounds.
        for (int i = 0; i < 50 && !"Save failed!".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(110));
        }

        assertEquals("Save failed!", ShadowToast.getTextOfLatestToast());
        assertTrue(savedPaths.isEmpty());
        // The failed save must leave no partial Robot- file in the music folder.
        assertEquals(0, musicDir.listFiles((dir, name) -> name.startsWith("Robot-")).length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Starts the screen with the intent VoiceFilterActivity.start builds from a calling screen. */
    private VoiceFilterActivity open(String path) {
        // A bare Activity is enough for start() to build and start the intent, which is then taken
        // from the caller's queue.
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        VoiceFilterActivity.start(caller, path);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(VoiceFilterActivity.class, intent).setup();
        return controller.get();
    }

    /** Taps the effect row showing the given title. */
    private void chooseEffect(String title) {
        RecyclerView list = controller.get().findViewById(R.id.rv_effects);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares against the view's CharSequence without needing it to be a
            // String.
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_effect_title)).getText())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no effect " + title);
    }
}
