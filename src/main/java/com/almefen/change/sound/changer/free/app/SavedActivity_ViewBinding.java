/*
 * Sends clicks on the saved_back view to SavedActivity.onViewClick. No field is bound, so the view
 * is kept only to detach its listener in unbind.
 */
package com.almefen.change.sound.changer.free.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.celebrity.cvoice.change.sound.changer.free.app.R;

public class SavedActivity_ViewBinding implements Unbinder {
  private SavedActivity target;

  private View backView;

  @UiThread
  public SavedActivity_ViewBinding(SavedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SavedActivity_ViewBinding(final SavedActivity target, View source) {
    this.target = target;

    View view;
    // The description names only a method, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.saved_back, "method 'onViewClick'");
    backView = view;
    // Debounced, so a fast double tap on back calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedActivity target = this.target;
    // unbind() may run only once. A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
