/*
 * Lists the device's MP3 audio from the media store and filters it by title. initViews finds the
 * views, attaches an empty adapter and starts an asynchronous query. When the query completes,
 * each MP3 row becomes a MediaEntity in audios, the full list that both the search watcher and
 * updateList read. Each edit rebuilds the shown list from that full list. Destroying the screen
 * shows a rewarded ad if one is ready.
 */
package com.almefen.change.sound.changer.free.app;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.adapter.MediaListAdapter;
import com.almefen.change.sound.changer.free.app.bean.MediaEntity;
import com.almefen.change.sound.changer.free.app.frame.BaseActivity;
import com.almefen.change.sound.changer.free.app.utils.MediaFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenAudiosActivity extends BaseActivity {

    private ImageView backButton;
    private EditText searchEdit;
    private TextView emptyView;
    private RecyclerView audioList;
    private ProgressBar progressBar;

    /**
     * Full unfiltered result; filtering never changes it and only builds new lists, but an empty
     * query hands this same list to the adapter.
     */
    private List<MediaEntity> audios = new ArrayList<>();

    private MediaListAdapter audioAdapter;

    public static void start(Context from) {
        from.startActivity(new Intent(from, OpenAudiosActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_audios;
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only afterTextChanged filters; the other two callbacks just log.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("www", "beforeTextChanged editable: " + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("www", "onTextChanged editable: " + s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("www", "afterTextChanged editable: " + editable.toString());
                List<MediaEntity> resultList;
                // Empty text shows all audio. Otherwise the match is a case-sensitive substring:
                // "Song" matches "My Song" but not "my song", and null titles are skipped.
                if (editable.length() == 0) {
                    resultList = audios;
                } else {
                    resultList = new ArrayList<>();
                    for (MediaEntity audio : audios) {
                        if (audio.title != null && audio.title.contains(editable.toString())) {
                            resultList.add(audio);
                        }
                    }
                }
                updateList(resultList);
            }
        });
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.iv_back);
        searchEdit = findViewById(R.id.et_search);
        emptyView = findViewById(R.id.tv_empty);
        audioList = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progress_bar);
        // A vertical list layout must be set before the RecyclerView can show rows.
        audioList.setLayoutManager(new LinearLayoutManager(this));
        audioAdapter = new MediaListAdapter();
        audioList.setAdapter(audioAdapter);
        // Runs after the views are found, because the query callback touches progressBar,
        // emptyView and audioList.
        loadAudios();
    }

    /**
     * Null or empty shows the empty text and hides the list with INVISIBLE. The adapter is not
     * given the empty list and keeps its previous items while hidden; a non-empty list replaces
     * the items and refreshes every row.
     */
    private void updateList(List<MediaEntity> resultList) {
        if (resultList == null || resultList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            audioList.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            audioList.setVisibility(View.VISIBLE);
            audioAdapter.setItems(resultList);
            audioAdapter.notifyDataSetChanged();
        }
    }


    private void loadAudios() {
        progressBar.setVisibility(View.VISIBLE);
        // AsyncQueryHandler runs the query on a worker thread and calls onQueryComplete on the
        // thread that created it, here the UI thread, so views can be touched.
        AsyncQueryHandler queryHandler = new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                // A null or empty cursor leaves audios as it was, empty on the first load, so
                // updateList shows the empty view.
                if (cursor != null && cursor.getCount() > 0) {
                    // Rewinds before the first row so the loop visits every row from the start.
                    cursor.moveToPosition(-1);
                    audios.clear();
                    while (cursor.moveToNext()) {
                        // The id is narrowed to int and used only for the album-art URI.
                        int id = (int) cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        int albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                        // Only an exact "audio/mpeg" match is kept; other or null MIME types are
                        // skipped.
                        if (TextUtils.equals(mime, "audio/mpeg")) {
                            MediaEntity mediaEntity = new MediaEntity();
                            mediaEntity.title = title;
                            mediaEntity.artist = artist;
                            mediaEntity.path = path;
                            mediaEntity.duration = MediaFormatUtils.formatDuration(duration);
                            mediaEntity.size = MediaFormatUtils.formatSize(size);
                            // A negative albumId uses the per-track albumart path built from id;
                            // otherwise albumId 7 gives the album-art base URI with /7 appended.
                            mediaEntity.imgUri = albumId < 0 ? Uri.parse("content://media/external/audio/media/" + id + "/albumart") :
                                    ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                            audios.add(mediaEntity);
                        }
                    }
                }
                progressBar.setVisibility(View.GONE);
                updateList(audios);
                // Closed after all rows have been copied into MediaEntity objects.
                if (cursor != null) {
                    cursor.close();
                }
            }
        };
        // Every column read in onQueryComplete must be listed here; getColumnIndex returns -1 for
        // a column left out.
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.SIZE};
        // Token 0 and no cookie, selection or sort order: every audio row from external storage,
        // in the provider's default order.
        queryHandler.startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shown only when a rewarded ad has already finished loading.
        if (AdManager.getInstance().isRewardReady()) {
            AdManager.getInstance().showReward();
        }
    }


}
