/*
 * ButterKnife binding for the row holder of SavedFragment's list. The constructor finds each
 * required view in the row and assigns it to a holder field. It also routes clicks on the play
 * icon to onPlayClick and clicks on the more icon to onMoreClick. It keeps those two clickable
 * views so unbind can detach their listeners. unbind also nulls the holder's fields.
 */
package com.almefen.change.sound.changer.free.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.celebrity.cvoice.change.sound.changer.free.app.R;

public class SavedFragment$VoiceAdapter$Holder_ViewBinding implements Unbinder {
  private SavedFragment.VoiceAdapter.Holder target;

  private View playView;

  private View moreView;

  @UiThread
  public SavedFragment$VoiceAdapter$Holder_ViewBinding(final SavedFragment.VoiceAdapter.Holder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is missing
    // from the row layout or the view has the wrong type.
    target.typeIv = Utils.findRequiredViewAsType(source, R.id.type_iv, "field 'typeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_play_iv, "field 'playIv' and method 'onPlayClick'");
    target.playIv = Utils.castView(view, R.id.item_play_iv, "field 'playIv'", ImageView.class);
    playView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap runs onPlayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'nameTv'", TextView.class);
    target.lengthTv = Utils.findRequiredViewAsType(source, R.id.item_length_tv, "field 'lengthTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.item_date_tv, "field 'dateTv'", TextView.class);
    // The more icon has no holder field. It is looked up only to attach onMoreClick.
    view = Utils.findRequiredView(source, R.id.item_more_iv, "method 'onMoreClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedFragment.VoiceAdapter.Holder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeIv = null;
    target.playIv = null;
    target.nameTv = null;
    target.lengthTv = null;
    target.dateTv = null;

    playView.setOnClickListener(null);
    playView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
