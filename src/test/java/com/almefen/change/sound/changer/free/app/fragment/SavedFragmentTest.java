/*
 * Drives the saved-voices screen under Robolectric. Each test writes small files into the app's
 * music directory with voice(), then builds MainActivity or SavedActivity into the controller
 * field, which tearDown later destroys. It then waits with waitForRows for the list, which loads
 * on a worker thread, before checking rows, dialogs, toasts or started intents. setUp gives every
 * file the same fake duration through a DataSource transform and swaps the UpdateChecker help
 * bean, which tearDown restores, so that shared singleton does not carry over between tests. The
 * row helpers find views by adapter position and compare icons by the resource they were created
 * from.
 */
package com.almefen.change.sound.changer.free.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.change.sound.changer.free.app.MainActivity;
import com.almefen.change.sound.changer.free.app.SavedActivity;
import com.almefen.change.sound.changer.free.app.event.EventBusHelper;
import com.almefen.change.sound.changer.free.app.utils.MediaFormatUtils;
import com.almefen.change.sound.changer.free.app.utils.UpdateChecker;
import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The saved voices: SavedFragment's list (in the SAVED tab and in SavedActivity), playing a row and
 * SavedMoreDialogFragment's actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test that builds an activity; waitForRows and moreItem read its activity, so it
     * must be set before they run, and tearDown winds it down only when it is non-null.
     */
    private ActivityController<? extends FragmentActivity> controller;
    /**
     * The help bean the singleton held before the test, kept so tearDown can put it back.
     */
    private UpdateChecker.HelpBean helpBean;
    /**
     * Where voice() writes files; the tests expect the files written here to show up as rows.
     */
    private File musicDir;

    @Before
    public void setUp() {
        musicDir = MediaFormatUtils.getMusicDirectory(app);
        // mkdirs returns false when the directory already exists; the result is ignored because
        // only the directory's existence matters to voice().
        musicDir.mkdirs();
        // SavedFragment reads the length through setDataSource(FileDescriptor): every file lasts 65 s.
        DataSource.setFileDescriptorTransform((fd, offset) -> "saved-voice");
        // The transform maps every descriptor to the key "saved-voice", so this one entry gives
        // each file 65000 ms, shown as 01:05.
        ShadowMediaMetadataRetriever.addMetadata("saved-voice", MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // No rate dialog on SavedActivity here.
        helpBean = UpdateChecker.getInstance().helpBean;
        // A fresh HelpBean stands in for the whole test and is swapped back in tearDown.
        UpdateChecker.getInstance().helpBean = new UpdateChecker.HelpBean();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the activity through the rest of its lifecycle so no live activity is left
            // from this test.
            controller.pause().stop().destroy();
        }
        // Runs main-looper work posted during destruction before the singleton is restored.
        shadowOf(Looper.getMainLooper()).idle();
        UpdateChecker.getInstance().helpBean = helpBean;
    }

    @Test
    public void savedTabListsOnlyMatchingNonEmptyFiles() throws Exception {
        // Three files give one row: Echo-2 is written empty, and Whisper-1 is not empty yet is not
        // listed either; Robot-1 shows without ".wav", with 01:05 and the robot icon.
        voice("Robot-1.wav", "voice", 0);
        voice("Whisper-1.wav", "voice", 0);
        voice("Echo-2.wav", "", 0);
        // Granted before MainActivity is built, as its SAVED tab reads the list from external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        // MainActivity.start only records an intent on the caller, with 1 as the tab argument;
        // that intent is then used to build the activity under test.
        MainActivity.start(caller, 1);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup();

        RecyclerView list = waitForRows(1);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Robot-1", text(row, R.id.item_name_tv));
        assertEquals("01:05", text(row, R.id.item_length_tv));
        assertEquals(R.drawable.ic_effect_robot, iconId(row, R.id.type_iv));
        assertEquals(View.GONE, controller.get().findViewById(R.id.empty_hint_tv).getVisibility());
    }

    @Test
    public void emptyHintShowsThenSavedEventReloads() throws Exception {
        // No files are written, so the page loads an empty list.
        controller = Robolectric.buildActivity(SavedActivity.class).setup();
        View hint = controller.get().findViewById(R.id.empty_hint_tv);
        // Up to 200 idles of 20 ms each, stopping once the hint appears.
        for (int i = 0; i < 200 && hint.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, hint.getVisibility());

        File file = voice("Robot-7.wav", "voice", 0);
        // The saved event makes the page load again and pick up the new file.
        EventBusHelper.postSavedChangedSuccess(file.getAbsolutePath());
        RecyclerView list = waitForRows(1);
        assertEquals("Robot-7", text(list.getChildAt(0), R.id.item_name_tv));
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void reloadKeepsTheShownRowsUntilItsListIsReady() throws Exception {
        voice("Robot-1.wav", "voice", 0);
        controller = Robolectric.buildActivity(SavedActivity.class).setup();
        RecyclerView list = waitForRows(1);

        // reading is counted down once the worker reaches the metadata read; gate holds the worker
        // there until permits are released.
        CountDownLatch reading = new CountDownLatch(1);
        Semaphore gate = new Semaphore(0);
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            reading.countDown();
            // Blocks the worker thread, not the main thread, so the test can look at the adapter
            // in the middle of a load.
            gate.acquireUninterruptibly();
            return "saved-voice";
        });
        // An empty path still triggers a reload.
        EventBusHelper.postSavedChangedSuccess("");
        try {
            assertTrue(reading.await(5, TimeUnit.SECONDS));
            // The worker is still reading: the adapter still has the row that is on screen.
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            // Releases more permits than the one file needs, so no later read blocks; being in
            // finally, it also frees the worker when the assertion fails.
            gate.release(10);
        }
        // The reload finishes with the same single row.
        waitForRows(1);
    }

    @Test
    public void recreatedPageRegistersAgainAndFileWithoutDurationIsLeftOut() throws Exception {
        voice("Robot-1.wav", "voice", 0);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForRows(1);
        // The pager's adapter detaches a page that leaves it and attaches it again on return.
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // Index 1 of the activity's fragments is taken as the SavedFragment; the cast fails if
        // that order changes.
        SavedFragment saved = (SavedFragment) fragments.getFragments().get(1);
        // commitNow applies each transaction at once, so the page is detached and attached before
        // the next check.
        fragments.beginTransaction().detach(saved).commitNow();
        fragments.beginTransaction().attach(saved).commitNow();
        waitForRows(1);

        // Every descriptor now maps to a key with no duration metadata, so the reload leaves
        // Robot-1 out.
        DataSource.setFileDescriptorTransform((fd, offset) -> "no-duration");
        // This event reaches the page only if it registered again after being attached.
        EventBusHelper.postSavedChangedSuccess("");
        View hint = controller.get().findViewById(R.id.empty_hint_tv);
        for (int i = 0; i < 200 && hint.getVisibility() != View.VISIBLE; i++) {
            // The sleep lets the worker thread run between main-looper idles.
            Thread.sleep(5);
            idle();
        }
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void playShowsPauseOnThatRowOnly() throws Exception {
        // Ages of 1000 and 2000 ms on the same base time make Echo-2 the newer file.
        voice("Robot-1.wav", "voice", 1000);
        voice("Echo-2.wav", "voice", 2000);
        controller = Robolectric.buildActivity(SavedActivity.class).setup();
        RecyclerView list = waitForRows(2);
        assertEquals("Echo-2", text(list.getChildAt(0), R.id.item_name_tv)); // newest first

        // Playing row 0 gives it the pause icon while row 1 keeps play.
        click(list, 0, R.id.item_play_iv);
        assertEquals(R.drawable.item_pause, iconId(row(list, 0), R.id.item_play_iv));
        assertEquals(R.drawable.item_play, iconId(row(list, 1), R.id.item_play_iv));
        // Playing another row moves the pause icon there, and row 0 returns to play.
        click(list, 1, R.id.item_play_iv);
        assertEquals(R.drawable.item_play, iconId(row(list, 0), R.id.item_play_iv));
        assertEquals(R.drawable.item_pause, iconId(row(list, 1), R.id.item_play_iv));
        // A second click on the playing row shows play again.
        click(list, 1, R.id.item_play_iv);
        assertEquals(R.drawable.item_play, iconId(row(list, 1), R.id.item_play_iv));
    }

    @Test
    public void deleteAfterYesRemovesFileAndRow() throws Exception {
        File file = voice("Robot-1.wav", "voice", 0);
        controller = Robolectric.buildActivity(SavedActivity.class).setup();
        RecyclerView list = waitForRows(1);

        // The delete item only opens a confirm dialog; the file stays until its positive button is
        // clicked.
        moreItem(list, R.id.dialog_download_more_item_delete_fl).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete it?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(file.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        // The attached child count also drops to zero, so the row is gone from the screen and not
        // only from the adapter.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void setAsRingtoneStoresTheFile() throws Exception {
        // The user allowed "modify system settings"; WRITE_SETTINGS is never a granted runtime permission.
        File file = voice("Robot-1.wav", "voice", 0);
        controller = Robolectric.buildActivity(SavedActivity.class).setup();

        moreItem(waitForRows(1), R.id.dialog_download_more_item_ringtone_fl).performClick();
        // Up to 20 rounds of a 10 ms sleep plus 110 ms of main-looper time, stopping once the
        // success toast appears.
        for (int i = 0; i < 20 && !"Set ringtone success".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(110));
        }

        assertEquals("Set ringtone success", ShadowToast.getTextOfLatestToast());
        // The default ringtone becomes the saved file's own file Uri.
        assertEquals(Uri.fromFile(file), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void ringtoneNotAllowedInSettingsSetsNothing() throws Exception {
        voice("Robot-1.wav", "voice", 0);
        // MODE_ERRORED for WRITE_SETTINGS makes the system report that modifying settings is not
        // allowed.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        controller = Robolectric.buildActivity(SavedActivity.class).setup();

        moreItem(waitForRows(1), R.id.dialog_download_more_item_ringtone_fl).performClick();
        // AndPermission opens the system's settings page from its BridgeActivity; the user comes back.
        Intent bridge = null;
        // Polls until the permission request has started an activity.
        for (int i = 0; i < 200 && (bridge = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(5);
            idle();
        }
        assertEquals(BridgeActivity.class.getName(), bridge.getComponent().getClassName());
        // Building BridgeActivity from that intent makes it start the system settings page.
        BridgeActivity page = Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // RESULT_CANCELED brings the user back from settings with the permission unchanged.
        shadowOf(page).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Any toast ends the wait; the assertion below then requires the failure text.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(110));
        }

        assertEquals("Set failed", ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void shareStartsChooserAroundSend() throws Exception {
        File file = voice("Robot-1.wav", "voice", 0);
        controller = Robolectric.buildActivity(SavedActivity.class).setup();

        moreItem(waitForRows(1), R.id.dialog_download_more_item_share_fl).performClick();
        idle();

        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A content Uri that the receiving app can read.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the Uri through the app's resolver checks that it names the saved file and
        // reports its byte length; try-with-resources closes the cursor.
        try (Cursor shared = app.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(file.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Writes content as US-ASCII, so "" gives a zero-byte file. age is added in ms to a fixed base
     * time, so a larger age means a newer file. It also registers 65000 ms of media info for the
     * path, so ShadowMediaPlayer can prepare the file when its row is played.
     */
    private File voice(String name, String content, long age) throws Exception {
        File file = new File(musicDir, name);
        Files.write(file.toPath(), content.getBytes("US-ASCII"));
        file.setLastModified(1_600_000_000_000L + age);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        return file;
    }

    /** The list loads on a worker thread and posts to the RecyclerView: idle until the rows show. */
    private RecyclerView waitForRows(int count) throws InterruptedException {
        RecyclerView list = controller.get().findViewById(R.id.rv);
        // At most 200 rounds of a 5 ms sleep plus a 20 ms idle; the assertion then fails both when
        // too few rows arrive and when there are more than count.
        for (int i = 0; i < 200 && list.getChildCount() < count; i++) {
            Thread.sleep(5);
            idle();
        }
        assertEquals(count, list.getChildCount());
        return list;
    }

    /** Opens the more menu of the first row and returns one of its items. */
    private View moreItem(RecyclerView list, int itemId) {
        // The dialog is looked up under its class name as tag; if it was not shown,
        // findFragmentByTag returns null and the return line throws.
        click(list, 0, R.id.item_more_iv);
        SavedMoreDialogFragment more = (SavedMoreDialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(SavedMoreDialogFragment.class.getName());
        return more.getView().findViewById(itemId);
    }

    private static void click(RecyclerView list, int position, int viewId) {
        // Clicks a child of the row at that adapter position, then idles 20 ms so posted work
        // runs.
        row(list, position).findViewById(viewId).performClick();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no bound view holder, for example when
        // it is off screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int iconId(View row, int id) {
        // The shadow gives the resource id the drawable was created from, so icons are compared by
        // resource and not by instance.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        // Advances the main looper's clock 20 ms and runs every task due by then, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
