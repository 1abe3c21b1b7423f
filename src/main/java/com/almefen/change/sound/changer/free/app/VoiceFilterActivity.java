/*
 * Lets the user hear one audio file through each voice effect and save the chosen one. start
 * passes the file path in the intent. initViews reads the path, initialises the native sound
 * engine and fills a three-column grid from the items_title and items_icon arrays. A row tap calls
 * play, which records selectedIndex, redraws the grid and restarts playback. save hands the same
 * index and a fresh output path to the engine, and onDestroy stops playback and releases the
 * engine that initViews set up.
 */
package com.almefen.change.sound.changer.free.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.event.EventBusHelper;
import com.almefen.change.sound.changer.free.app.frame.BaseActivity;
import com.almefen.change.sound.changer.free.app.utils.MediaFormatUtils;
import com.almefen.change.sound.changer.free.app.vip.VipActivity;
import com.almefen.change.sound.changer.free.app.widget.ProgressDialog;
import com.torridex.voicechanger.JNIInterface;

import app.util.ToastUtils;

import java.io.File;

/**
 * Plays one source file through the chosen voice effect and saves it as
 * "&lt;effect title&gt;-&lt;time&gt;.wav" in the music directory, the name SavedFragment lists.
 */
public class VoiceFilterActivity extends BaseActivity {

    /**
     * Intent key written by start and read by initViews; both must use this one constant for the
     * path to arrive.
     */
    private static final String EXTRA_PATH = "path";

    private ImageView backButton;
    private ImageView diamondView;
    private RecyclerView effectList;
    private View saveButton;

    private String sourcePath;
    private String[] titles;
    private int[] iconIds;
    /**
     * Index into items_title and the effect number handed to the engine. The first effect is
     * chosen until the user taps another, so saving always has one.
     */
    private int selectedIndex = 0;
    private EffectAdapter adapter;

    /**
     * Called with the path of the tapped file; that path becomes sourcePath, the input to both
     * playSound and saveSound.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, VoiceFilterActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_filter;
    }

    @Override
    protected void initViews() {
        sourcePath = getIntent().getStringExtra(EXTRA_PATH);
        // The engine is set up here, before any row or the save button can be tapped, and released
        // in onDestroy.
        JNIInterface.getJniInterface().initFmod();

        backButton = findViewById(R.id.iv_back);
        diamondView = findViewById(R.id.iv_diamond);
        effectList = findViewById(R.id.rv_effects);
        saveButton = findViewById(R.id.btn_save);
        // Subscribers never see the diamond; for everyone else it stays until hideDiamond runs
        // after a purchase.
        if (isVip()) {
            diamondView.setVisibility(View.GONE);
        }

        // Titles and icons are read by the same index, as SavedFragment does.
        titles = getResources().getStringArray(R.array.items_title);
        // A TypedArray cannot hand back its resource ids as a plain array, so each id is copied
        // into iconIds first; an entry that is not a resource gives 0.
        TypedArray iconArray = getResources().obtainTypedArray(R.array.items_icon);
        iconIds = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            iconIds[i] = iconArray.getResourceId(i, 0);
        }
        // Must come after the copy loop, because a recycled TypedArray can no longer be read.
        iconArray.recycle();

        effectList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new EffectAdapter();
        effectList.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        diamondView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument tells VipActivity which screen opened it.
                VipActivity.open(VoiceFilterActivity.this, "voice_filter");
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * BaseActivity calls this after a successful purchase; the null check covers a purchase
     * callback that arrives before initViews has looked up the view.
     */
    @Override
    protected void hideDiamond() {
        super.hideDiamond();
        if (diamondView != null) {
            diamondView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops whatever is playing, then plays the source with the tapped effect.
     */
    private void play(int index) {
        selectedIndex = index;
        // Rebinding every row clears the selected state on the previous effect and sets it on the
        // new one.
        adapter.notifyDataSetChanged();
        JNIInterface jni = JNIInterface.getJniInterface();
        jni.stopSound();
        jni.playSound(sourcePath, index);
    }

    /**
     * The engine writes the file on a worker thread while the progress dialog shows; the result
     * is handled back on the main thread. A result other than 0 means nothing was saved.
     */
    private void save() {
        // Copied into a final local for the worker thread, so a later tap on the grid does not
        // change the effect being written.
        final int index = selectedIndex;
        // Example: an effect titled Echo saved at time 1234 ms gives Echo-1234.wav; the
        // millisecond stamp keeps repeated saves of one effect from sharing a name.
        final String destPath = new File(MediaFormatUtils.getMusicDirectory(this),
                titles[index] + "-" + System.currentTimeMillis() + ".wav").getAbsolutePath();
        final ProgressDialog progressDialog = new ProgressDialog();
        // Shown before the thread starts and dismissed in both result branches below, so it never
        // stays up after the engine returns.
        progressDialog.show(getSupportFragmentManager());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = JNIInterface.getJniInterface().saveSound(sourcePath, destPath, index);
                // post queues the result on BaseActivity's main-thread handler, because dialogs,
                // toasts and activity starts must run on the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (result == 0) {
                            // Announces the new file so the saved list can add it, then opens the
                            // saved screen and closes this one, whose onDestroy stops playback and
                            // releases the engine.
                            EventBusHelper.postSavedChangedSuccess(destPath);
                            ToastUtils.showShort("Saved successfully");
                            startActivity(new Intent(VoiceFilterActivity.this, SavedActivity.class));
                            finish();
                        } else {
                            ToastUtils.showShort("Save failed!");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JNIInterface jni = JNIInterface.getJniInterface();
        // Playback is stopped before the engine set up in initViews is released; this runs after a
        // successful save as well as on back.
        jni.stopSound();
        jni.releaseFmod();
    }

    /**
     * An inner class, so binding can read titles, iconIds and selectedIndex, and a row click can
     * call play directly.
     */
    class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(getLayoutInflater().inflate(R.layout.item_voice_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.iconIv.setImageResource(iconIds[position]);
            holder.titleTv.setText(titles[position]);
            // The chosen effect is marked through the selected state of its row.
            holder.itemView.setSelected(position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            // One row per title; iconIds was built with the same length, so every position has an
            // icon id.
            return titles.length;
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView iconIv;
            TextView titleTv;

            Holder(View itemView) {
                super(itemView);
                iconIv = itemView.findViewById(R.id.iv_effect_icon);
                titleTv = itemView.findViewById(R.id.tv_effect_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives -1 (RecyclerView.NO_POSITION) while a row is
                        // being removed or is not yet laid out, so such taps are ignored.
                        int position = getAdapterPosition();
                        if (position >= 0) {
                            play(position);
                        }
                    }
                });
            }
        }
    }
}
