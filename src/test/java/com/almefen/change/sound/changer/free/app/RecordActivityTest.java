/*
 * Drives the record screen end to end over Robolectric's AudioRecord shadow, with the test
 * supplying a fixed sample source. A tap starts recording and a second tap stops it; the test then
 * reads back the written file, decodes its 16-bit little-endian samples after a 44-byte header and
 * compares them with the source. It also checks the logged volume values and the hand-off to the
 * filter screen. waitOnMainLooper idles the main looper while waiting in real time, and
 * OpenAudiosActivityTest reuses it for work that other threads post back.
 */
package com.almefen.change.sound.changer.free.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.utils.MediaFormatUtils;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Recording a voice: RecordActivity with the real AudioRecorder reading Robolectric's AudioRecord.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    private ActivityController<RecordActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The source is static on the shadow, so it must be cleared or the next test's recorder
        // would read these samples.
        ShadowAudioRecord.clearSource();
        // Lets Butter Knife's debouncing flag come back on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapRecordTapStopWritesSamplesAndOpensFilter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final short[] samples = new short[5000];
        for (int i = 0; i < samples.length; i++) {
            // Values cycle through -10000..9999 in steps of 37, e.g. i = 0 gives -10000 and i =
            // 541 gives 20017 % 20000 - 10000 = -9983.
            samples[i] = (short) ((i * 37) % 20000 - 10000);
        }
        final CountDownLatch usedUp = new CountDownLatch(1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int pos;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Hands out at most what remains; once the array is used up every call returns 0,
                // and the repeated countDown on a latch already at zero does nothing.
                int n = Math.min(size, samples.length - pos);
                System.arraycopy(samples, pos, data, offset, n);
                pos += n;
                if (pos == samples.length) {
                    usedUp.countDown();
                }
                return n;
            }
        });

        controller = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity activity = controller.get();
        // The condition never holds, so this always idles for the full 100 ms, which gives the
        // permission grant from AndPermission's thread time to land.
        waitOnMainLooper(() -> false, 100);
        TextView tap = activity.findViewById(R.id.tv_tap);
        assertEquals("Tap to Record", tap.getText().toString());

        activity.findViewById(R.id.iv_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00", tap.getText().toString());
        // The elapsed time is shown again on every 500 ms tick.
        tap.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(tap.getText().toString().matches("\\d\\d:\\d\\d"));
        // The recorder reads on its own thread, so the test waits in real time, up to 5 s, until
        // the whole array is consumed.
        assertTrue("samples not read", usedUp.await(5, TimeUnit.SECONDS));

        activity.findViewById(R.id.iv_circle).performClick();
        // One second of virtual time lets the work posted by the stop run: the label resets, the
        // toast shows and the next screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Tap to Record", tap.getText().toString());
        assertEquals("Record success", ShadowToast.getTextOfLatestToast());

        File file = new File(MediaFormatUtils.getMusicDirectory(app), "record_temp.mp3");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // 5000 samples at 2 bytes each after the 44-byte header make 10 044 bytes.
        assertEquals(44 + samples.length * 2, bytes.length);
        short[] pcm = new short[samples.length];
        for (int i = 0; i < pcm.length; i++) {
            // The low byte is masked to stay unsigned and the high byte keeps its sign through the
            // shift, rebuilding each little-endian short.
            pcm[i] = (short) ((bytes[44 + i * 2] & 0xff) | (bytes[45 + i * 2] << 8));
        }
        assertArrayEquals(samples, pcm);
        assertEquals("RIFF", new String(Arrays.copyOfRange(bytes, 0, 4), "US-ASCII"));

        // Each buffer's volume reaches the callback RecordActivity sets (it logs it): about 75 dB here.
        List<ShadowLog.LogItem> volumes = ShadowLog.getLogsForTag("zsq");
        assertFalse(volumes.isEmpty());
        for (ShadowLog.LogItem item : volumes) {
            // Each message is expected to be that prefix followed by a plain integer; parseInt
            // fails the test on anything else.
            int db = Integer.parseInt(item.msg.substring("onGetVolume: -->".length()));
            assertTrue(item.msg, db >= 70 && db <= 80);
        }

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceFilterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("path"));
    }

    @Test
    public void deniedMicrophoneToastsAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity activity = controller.get();

        // AndPermission asks through its BridgeActivity from its own thread.
        final Intent[] bridge = new Intent[1];
        // Each poll takes the next started intent until one appears, or until 5 s pass.
        waitOnMainLooper(() -> (bridge[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        assertNotNull("no permission request", bridge[0]);
        assertEquals(BridgeActivity.class.getName(), bridge[0].getComponent().getClassName());
        BridgeActivity bridgeActivity = Robolectric.buildActivity(BridgeActivity.class, bridge[0]).setup().get();
        // Feeding the denial straight to the bridge takes the place of the system permission
        // dialog.
        bridgeActivity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});

        waitOnMainLooper(activity::isFinishing, 5000);
        assertTrue(activity.isFinishing());
        // The toast follows the finish call, so a little more virtual time is needed before
        // reading it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("permission denied!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idles the main looper until the condition holds or the time is up (work from other threads
     * lands on the main looper).
     */
    static void waitOnMainLooper(BooleanSupplier condition, long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        // A do-while idles and checks at least once even when millis is 0.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting; the caller's assertion then
                // decides the outcome.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.nanoTime() < end);
    }
}
