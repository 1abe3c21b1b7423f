/*
 * Checks the audio picker against a content provider registered for the MediaStore authority that
 * returns three fixed rows. After the asynchronous query completes, the test checks the listed
 * rows, the case-sensitive title filter and the empty view. It then sends a listed entity through
 * a parcelled Intent to check that it survives serialization, and finally taps a row to check the
 * path handed to the filter screen. assertRows reads each visible row back as one
 * "title|artist|duration|size" string.
 */
package com.almefen.change.sound.changer.free.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almefen.change.sound.changer.free.app.bean.MediaEntity;
import com.celebrity.cvoice.change.sound.changer.free.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Opening an audio file: OpenAudiosActivity reads MediaStore (a provider of the test's own for
 * the media authority) and lists the MP3 rows.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAudiosActivityTest {

    /** Answers the audio query with two MP3 rows and one WAV row. */
    public static class FakeMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, so it exposes only the columns the
            // activity asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any URI other than external audio gets the empty cursor, so the screen only ever
            // sees these three rows.
            if (!uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                return cursor;
            }
            // 65 000 ms shows as 01:05 and 1536 bytes as 1.5 KB, as the row assertions expect.
            addRow(cursor, 1, 7, "/sdcard/Music/morning.mp3", "Morning Song", "audio/mpeg", 65_000, "Ann", 1536);
            // The WAV row never appears in the list, so its title cannot match the "Song" search
            // below.
            addRow(cursor, 2, -1, "/sdcard/Music/talk.wav", "Song Talk", "audio/wav", 5_000, "Bob", 999);
            // 3 725 000 ms is 3725 s, shown as 62:05 because minutes are not wrapped into hours; 3
            // 670 016 bytes is 3.5 × 1 048 576, shown as 3.5 MB.
            addRow(cursor, 3, 9, "/sdcard/Music/evening.mp3", "Evening Tune", "audio/mpeg", 3_725_000, "Cid", 3_670_016);
            return cursor;
        }

        /** Fills the columns the caller asked for, whatever their order. */
        private static void addRow(MatrixCursor cursor, long id, int albumId, String data, String title,
                                   String mime, int duration, String artist, long size) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            // RowBuilder.add by column name skips any column missing from the projection, so the
            // order and subset the caller asked for do not matter.
            row.add(MediaStore.Audio.Media._ID, id);
            row.add(MediaStore.Audio.Media.ALBUM_ID, albumId);
            row.add(MediaStore.Audio.Media.DATA, data);
            row.add(MediaStore.Audio.Media.TITLE, title);
            row.add(MediaStore.Audio.Media.MIME_TYPE, mime);
            row.add(MediaStore.Audio.Media.DURATION, duration);
            row.add(MediaStore.Audio.Media.ARTIST, artist);
            row.add(MediaStore.Audio.Media.SIZE, size);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ActivityController<OpenAudiosActivity> controller;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering under MediaStore.AUTHORITY makes the activity's ContentResolver queries
        // reach FakeMediaProvider instead of an empty media store.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Assumes the test built the controller; every test in this class does.
        controller.pause().stop().destroy();
    }

    @Test
    public void listsMp3RowsFiltersByTitleAndOpensFilter() {
        controller = Robolectric.buildActivity(OpenAudiosActivity.class).setup();
        OpenAudiosActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View empty = activity.findViewById(R.id.tv_empty);
        View progress = activity.findViewById(R.id.progress_bar);
        // The query runs on AsyncQueryHandler's worker thread and answers on the main looper.
        RecordActivityTest.waitOnMainLooper(() -> progress.getVisibility() == View.GONE, 5000);

        // With no search text, both MP3 rows show in query order.
        assertRows(list, "Morning Song|Ann|01:05|1.5 KB", "Evening Tune|Cid|62:05|3.5 MB");
        assertEquals(View.GONE, empty.getVisibility());

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("Tune");
        assertRows(list, "Evening Tune|Cid|62:05|3.5 MB");
        // Case-sensitive: "tune" matches nothing (and the WAV row's "Song Talk" never shows).
        search.setText("tune");
        // When nothing matches, the list becomes INVISIBLE rather than GONE while the empty text
        // shows.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());
        search.setText("Song");
        assertEquals(View.GONE, empty.getVisibility());
        assertRows(list, "Morning Song|Ann|01:05|1.5 KB");
        search.setText("");
        assertRows(list, "Morning Song|Ann|01:05|1.5 KB", "Evening Tune|Cid|62:05|3.5 MB");

        // A listed entity, its album art Uri included, passes as a Serializable extra.
        MediaEntity entity = ((List<MediaEntity>) ReflectionHelpers.getField(activity, "audios")).get(1);
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("entity", entity).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Writing the Intent to a Parcel and reading it back forces the Serializable extra through
        // real serialization, as a handoff between screens would.
        MediaEntity passed = (MediaEntity) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("entity");
        parcel.recycle();
        assertEquals("Evening Tune", passed.title);
        assertEquals(entity.imgUri, passed.imgUri);

        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceFilterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/Music/evening.mp3", next.getStringExtra("path"));
    }

    /** Compares each shown row as "title|artist|duration|size". */
    private static void assertRows(RecyclerView list, String... expected) {
        // The adapter updates posted by a search change lay out only after the main looper runs
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        // The child count equals the row count only while every row fits on screen, which two rows
        // do.
        assertEquals(expected.length, list.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            View row = list.getChildAt(i);
            String shown = text(row, R.id.tv_title) + "|" + text(row, R.id.tv_artist) + "|"
                    + text(row, R.id.tv_duration) + "|" + text(row, R.id.tv_size);
            assertEquals(expected[i], shown);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
