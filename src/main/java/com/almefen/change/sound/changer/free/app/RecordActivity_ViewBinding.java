/*
 * Wires RecordActivity's four view fields to views found under a root. The one-argument
 * constructor uses the window's decor view as that root. The back and circle views both send
 * clicks to onViewClick and are kept so unbind can detach their listeners.
 */
package com.almefen.change.sound.changer.free.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.widget.WaveView;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  /**
   * The back and circle views are kept here because unbind clears the activity's fields but must
   * still remove both listeners.
   */
  private View backView;

  private View circleView;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // Debouncing is shared across these listeners, so when back and circle are tapped before the
    // posted re-enable runs, only the first tap is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'mWaveView'", WaveView.class);
    target.mTvTap = Utils.findRequiredViewAsType(source, R.id.tv_tap, "field 'mTvTap'", TextView.class);
    // Found like the back view; the same description string appears in the error if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.iv_circle, "field 'circleImageView' and method 'onViewClick'");
    target.circleImageView = Utils.castView(view, R.id.iv_circle, "field 'circleImageView'", ImageView.class);
    circleView = view;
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
    RecordActivity target = this.target;
    // unbind() may run only once. A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mWaveView = null;
    target.mTvTap = null;
    target.circleImageView = null;

    // Both listeners are removed so neither view keeps a reference to the activity through its
    // listener.
    backView.setOnClickListener(null);
    backView = null;
    circleView.setOnClickListener(null);
    circleView = null;
  }
}
