/*
 * Home fragment with three image buttons. The record button opens RecordActivity, the open button
 * opens OpenAudiosActivity, and the speech button shows an InputTextDialog. onCreateView inflates
 * the layout and keeps its root. onViewCreated then looks up the buttons and attaches their
 * listeners. showLoadingDialog can show a loading dialog over the screen.
 */
package com.almefen.change.sound.changer.free.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.OpenAudiosActivity;
import com.almefen.change.sound.changer.free.app.RecordActivity;
import com.almefen.change.sound.changer.free.app.widget.InputTextDialog;
import com.almefen.change.sound.changer.free.app.widget.LoadingDialog;

public class ChangerFragment extends Fragment{
    private View      rootView;
    private ImageView recordIv, openIv, speechIv;
    private TextToSpeech textToSpeech;


    /**
     * Reads from rootView, so it is valid only after onCreateView has stored it.
     */
    private void initViews() {
        recordIv = rootView.findViewById(R.id.iv_record);
        openIv = rootView.findViewById(R.id.iv_open);
        speechIv = rootView.findViewById(R.id.iv_speech);
    }

    /**
     * Arguments go in the Bundle because the framework recreates a fragment through its no-arg
     * constructor and restores only its arguments.
     */
    public static ChangerFragment newInstance() {
        Bundle args = new Bundle();
        ChangerFragment fragment = new ChangerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the views from initViews, since it calls them directly. getActivity and
     * getFragmentManager are read at click time, not when the listener is set.
     */
    private void setClickListeners() {

        recordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordActivity.start(getActivity());
            }
        });
        openIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenAudiosActivity.start(getActivity());
            }
        });
        speechIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InputTextDialog().show(getFragmentManager());
            }
        });
    }

    /**
     * The dialog ignores touches outside it. It stays until it is dismissed or cancelled another
     * way, and cancelling does nothing extra.
     */
    public void showLoadingDialog() {
        final AlertDialog dialog = new LoadingDialog(getActivity());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_changed, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because setClickListeners uses the ImageView fields that it
        // fills.
        initViews();
        setClickListeners();
    }
}
