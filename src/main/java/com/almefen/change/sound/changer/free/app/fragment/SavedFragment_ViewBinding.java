/*
 * ButterKnife binding for SavedFragment. The constructor looks up the recycler view and the
 * empty-state text in the fragment's view and assigns them to its fields. It throws
 * IllegalStateException if either id is missing. unbind clears both fields, and calling it a
 * second time throws.
 */
package com.almefen.change.sound.changer.free.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.celebrity.cvoice.change.sound.changer.free.app.R;

public class SavedFragment_ViewBinding implements Unbinder {
  private SavedFragment target;

  @UiThread
  public SavedFragment_ViewBinding(SavedFragment target, View source) {
    this.target = target;

    // Each lookup also checks the view's type, so a layout change that swaps the widget class
    // fails here, not at first use.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_hint_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyTv = null;
  }
}
