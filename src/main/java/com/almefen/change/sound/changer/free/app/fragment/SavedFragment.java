/*
 * Lists the app's saved recordings and plays them one at a time. When the view is created, a
 * worker thread scans the music directory and keeps the files whose name prefix before '-' is a
 * configured item title and whose duration can be read. It sorts them newest first and posts the
 * list to the main thread for the adapter. Each SavedChangedSuccess event on the bus reruns the
 * scan. One shared MediaPlayer plays a row, and playingPosition decides which row shows the pause
 * icon.
 */
package com.almefen.change.sound.changer.free.app.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.event.EventBusHelper;
import com.almefen.change.sound.changer.free.app.event.SavedChangedSuccess;
import com.almefen.change.sound.changer.free.app.utils.MediaFormatUtils;

import lib.common.bean.BaseBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SavedFragment extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_hint_tv)
    TextView emptyTv;
    private VoiceAdapter adapter;
    private MediaPlayer mediaPlayer;
    /**
     * Index in soundBeans of the row that is playing or being prepared, or -1 when none is.
     * Completion, stop, a failed start and delete keep it in step with the list.
     */
    private int         playingPosition = -1;

    /**
     * The list the adapter reads. It is changed only on the main thread, while the scan fills a
     * separate list.
     */
    List<SoundBean> soundBeans = new ArrayList<>();


    private void initViews(View view) {
        ButterKnife.bind(this, view);
        // requireContext throws if the fragment is not attached, which cannot happen in
        // onViewCreated.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new VoiceAdapter();
        mRecyclerView.setAdapter(adapter);
        // The one player is reused for every row and reset before each new source. It outlives
        // a recreated view and is released in onDestroy.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
        }
    }

    /**
     * Runs on a worker thread and fills a list of its own. refreshEmptyState hands it to the
     * adapter on the main thread.
     */
    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            List<SoundBean> soundBeans = new ArrayList<>();
            // requireContext throws IllegalStateException if the fragment has been detached by the
            // time the thread runs.
            Context context = requireContext();
            Resources resources = context.getResources();
            // items_title and items_icon are parallel arrays, so a title's index picks its icon.
            List<String> nameList = Arrays.asList(resources.getStringArray(R.array.items_title));
            TypedArray iconArray = resources.obtainTypedArray(R.array.items_icon);

            File musicDirectory = MediaFormatUtils.getMusicDirectory(context);
            // With no music directory the scan ends without posting anything, so the shown list
            // and the empty hint stay as they were.
            if (musicDirectory == null) {
                iconArray.recycle();
                return;
            }
            // Creates the directory on first use. It is then empty, so the list comes out empty.
            if (!musicDirectory.exists() || musicDirectory.isFile()) {
                musicDirectory.mkdirs();
            }
            File[] files = musicDirectory.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory. That
            // case is treated as no files.
            if (files == null) {
                files = new File[0];
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            for (File file : files) {
                String fileName = file.getName();
                // For example, 'Robot-12345.mp3' gives the prefix 'Robot', which is kept only if
                // 'Robot' is one of the items_title strings. Names with no '-' are skipped.
                int cutStart = fileName.indexOf("-");
                if (cutStart < 0) {
                    continue;
                }
                String sbName = fileName.substring(0, cutStart);
                if (!nameList.contains(sbName)) {
                    continue;
                }
                if (file.length() <= 0) {
                    continue;
                }
                SoundBean soundBean = new SoundBean();
                soundBean.path = file.getAbsolutePath();
                // nameList.indexOf finds the title's slot in items_icon, and getResourceId returns
                // 0 if that slot holds no resource.
                soundBean.iconId = iconArray.getResourceId(nameList.indexOf(sbName), 0);
                // The display name drops the extension, so 'Robot-12345.mp3' becomes
                // 'Robot-12345'.
                soundBean.name = fileName.substring(0, fileName.lastIndexOf("."));
                soundBean.createTime = file.lastModified();
                // Formats as day/month/year in the default locale. The raw createTime is kept for
                // sorting.
                soundBean.time = simpleDateFormat.format(soundBean.createTime);

                // A file whose metadata can't be read, or has no duration, is left out of the list.
                try (FileInputStream fis = new FileInputStream(file.getAbsolutePath())) {
                    retriever.setDataSource(fis.getFD());
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Long.parseLong throws NumberFormatException on a null or non-numeric
                    // duration, and the RuntimeException catch below absorbs it.
                    soundBean.length = MediaFormatUtils.formatDuration(Long.parseLong(duration));
                    soundBeans.add(soundBean);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }

            try {
                // One retriever serves every file and is released once, after the loop.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Sorts with SoundBean.compareTo, which puts the newest files first.
            Collections.sort(soundBeans);
            iconArray.recycle();
            refreshEmptyState(soundBeans);
        }
    };

    /**
     * Posting to the RecyclerView moves this work onto the main thread, where the loaded list
     * replaces the shown one and the adapter is notified.
     */
    private void refreshEmptyState(final List<SoundBean> loaded) {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Clearing and refilling in place keeps the same list instance that the adapter
                // reads.
                soundBeans.clear();
                soundBeans.addAll(loaded);
                if (soundBeans.isEmpty()) {
                    emptyTv.setVisibility(View.VISIBLE);
                } else {
                    emptyTv.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public static SavedFragment newInstance() {
        Bundle args = new Bundle();
        SavedFragment fragment = new SavedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback finished, so no row is playing, and every row rebinds with the play icon.
        playingPosition = -1;
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the bus that onViewCreated registered on, so a new view can register
        // again.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Frees the player, which initViews creates only once and which outlives view
            // recreation.
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called when the prepareAsync from onPlayClick completes, and playback starts only then.
        mp.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavedChangedSuccessEvent(SavedChangedSuccess event) {
        // ThreadMode.MAIN delivers this on the main thread, so the file scan is moved to a new
        // thread.
        new Thread(loadTask).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops playback and returns the player to idle, so the next tap can
        // call setDataSource. Clearing playingPosition makes rows rebind with the play icon.
        mediaPlayer.stop();
        mediaPlayer.reset();
        playingPosition = -1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Registers after initViews, so a reload started by an event finds the adapter already
        // set.
        EventBusHelper.register(this);

        // Initial scan. Its result reaches the adapter through refreshEmptyState.
        new Thread(loadTask).start();
    }

    /**
     * One saved file as shown in a row. Only loadTask fills its fields.
     */
    static class SoundBean implements Comparable<SoundBean>, BaseBean {
        private int    iconId;
        private String name;
        private String time;
        private String length;
        private long   createTime;
        String path;

        private SoundBean() {}

        // Newest first
        @Override
        public int compareTo(SoundBean o) {
            // The arguments are swapped to give descending order, so a createTime of 200 sorts
            // before one of 100.
            return Long.compare(o.createTime, createTime);
        }
    }

    /**
     * Reads the outer soundBeans, playingPosition and mediaPlayer directly, so it must be used on
     * the main thread.
     */
    class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.fragment_saved_voice_item, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {
            final SoundBean bean = soundBeans.get(position);
            holder.typeIv.setImageResource(bean.iconId);
            holder.nameTv.setText(bean.name);
            holder.lengthTv.setText(bean.length);
            holder.dateTv.setText(bean.time);

            // Only the row at playingPosition shows the pause icon. With -1, every row shows the
            // play icon.
            holder.playIv.setImageResource(playingPosition == position
                                           ? R.drawable.item_pause
                                           : R.drawable.item_play);
        }

        @Override
        public int getItemCount() {
            return soundBeans.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.type_iv)
            ImageView typeIv;
            @BindView(R.id.item_play_iv)
            ImageView playIv;
            @BindView(R.id.item_name_tv)
            TextView  nameTv;
            @BindView(R.id.item_length_tv)
            TextView  lengthTv;
            @BindView(R.id.item_date_tv)
            TextView  dateTv;

            Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.item_play_iv)
            void onPlayClick() {
                // getAdapterPosition is -1 while the row is being removed or has not been laid out
                // yet, and the tap is ignored then.
                final int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0) {
                    return;
                }
                final SoundBean bean = soundBeans.get(adapterPosition);
                // For example, with row 2 playing, a tap on row 5 sets playingPosition to 5 and
                // rebinds all rows, so row 2 shows play and row 5 shows pause. The player is then
                // reset and prepared with row 5's file. A tap on row 5 again stops it.
                if (playingPosition == adapterPosition) {
                    mediaPlayer.stop();
                    playingPosition = -1;
                    notifyItemChanged(adapterPosition);
                } else {
                    playingPosition = adapterPosition;
                    // A full refresh is needed because the row that was playing before must also
                    // swap its icon back.
                    notifyDataSetChanged();
                    // reset returns the player to idle, the only state in which setDataSource is
                    // accepted.
                    mediaPlayer.reset();
                    try {
                        mediaPlayer.setDataSource(bean.path);
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The file could not be opened, so the pause icon is reverted.
                        playingPosition = -1;
                        notifyDataSetChanged();
                    }
                }
            }

            @OnClick(R.id.item_more_iv)
            void onMoreClick() {
                final int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0) {
                    return;
                }
                final SoundBean bean = soundBeans.get(adapterPosition);
                if (bean == null) {
                    return;
                }
                SavedMoreDialogFragment savedMoreDialogFragment = new SavedMoreDialogFragment();
                // The dialog gets the path for its share and system-sound actions. It also gets a
                // delete callback that runs back in this holder.
                savedMoreDialogFragment.setFilePath(bean.path);
                savedMoreDialogFragment.setDeleteListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure to delete it?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                File file = new File(bean.path);
                                // The file is removed from disk before the row leaves the list.
                                if (file.exists()) {
                                    file.delete();
                                }
                                // adapterPosition was captured at tap time. This guard skips the
                                // list update if the list has since shrunk, for example after a
                                // reload.
                                if (adapterPosition < soundBeans.size()) {
                                    // The playing row stops; rows below it move up by one.
                                    if (playingPosition == adapterPosition) {
                                        mediaPlayer.reset();
                                        playingPosition = -1;
                                    } else if (playingPosition > adapterPosition) {
                                        // For example, with row 3 playing and row 1 deleted,
                                        // playingPosition becomes 2 and still points at the same
                                        // file.
                                        playingPosition--;
                                    }
                                    soundBeans.remove(adapterPosition);
                                    // Removes and animates only this row, and the rows below shift
                                    // up.
                                    VoiceAdapter.this.notifyItemRemoved(adapterPosition);
                                    dialog.cancel();
                                }
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                });
                savedMoreDialogFragment.show(getFragmentManager());
            }
        }
    }
}
