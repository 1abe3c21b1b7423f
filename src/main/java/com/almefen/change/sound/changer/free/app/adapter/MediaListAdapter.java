/*
 * Shows audio files as a list and starts voice filtering on the one tapped. setItems swaps in the
 * whole list. onBindViewHolder copies the entity's fields into the row, loads the art from its URI
 * and falls back to a placeholder, then binds a click that passes entity.path to
 * VoiceFilterActivity.start.
 */
package com.almefen.change.sound.changer.free.app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.VoiceFilterActivity;
import com.almefen.change.sound.changer.free.app.bean.MediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of audio files with title, artist, duration, size and album art. A tap opens the voice
 * filter screen on that file.
 */
public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.Holder> {

    /**
     * Starts empty, so getItemCount returns 0 until the first setItems.
     */
    private List<MediaEntity> items = new ArrayList<>();

    /**
     * Keeps the given list itself; the caller notifies the adapter afterwards.
     */
    public void setItems(List<MediaEntity> items) {
        // Because the reference is kept, later changes the caller makes to that list also appear
        // here on the next bind.
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final MediaEntity entity = items.get(position);
        holder.titleTv.setText(entity.title);
        holder.artistTv.setText(entity.artist);
        holder.durationTv.setText(entity.duration);
        holder.sizeTv.setText(entity.size);
        // An album without art leaves the ImageView empty, so the placeholder is shown instead.
        holder.artIv.setImageURI(entity.imgUri);
        if (holder.artIv.getDrawable() == null) {
            holder.artIv.setImageResource(R.drawable.media_art_placeholder);
        }
        // Rebound on every bind so a recycled row opens the file it now shows; entity is final so
        // the listener can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's context is used because the adapter keeps no context of its
                // own.
                VoiceFilterActivity.start(v.getContext(), entity.path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static; it only caches each row's views, looked up once when the row is inflated.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView artIv;
        TextView titleTv;
        TextView artistTv;
        TextView durationTv;
        TextView sizeTv;

        Holder(View itemView) {
            super(itemView);
            artIv = itemView.findViewById(R.id.iv_art);
            titleTv = itemView.findViewById(R.id.tv_title);
            artistTv = itemView.findViewById(R.id.tv_artist);
            durationTv = itemView.findViewById(R.id.tv_duration);
            sizeTv = itemView.findViewById(R.id.tv_size);
        }
    }
}
