/*
 * Handles install referrer broadcasts. The decoded referrer is recorded first through
 * handleReferrer. The same intent is then forwarded to every other receiver in this app's package
 * that is registered for the install referrer action. Those receivers are created by class name
 * and called directly on the current thread.
 */
package com.almefen.change.sound.changer.free.app.utils.refer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.almefen.change.sound.changer.free.app.utils.AppPrefs;
import com.almefen.change.sound.changer.free.app.utils.UpdateChecker;
import com.almefen.change.sound.changer.free.app.utils.analytics.AnalyticsTracker;

import java.net.URLDecoder;
import java.util.Iterator;

/**
 * @function 通过广播接收 install referrer，并转发给本应用中其他同类接收器
 */
public class ReferReceiver extends BroadcastReceiver {
  private static final String INSTALL_REFERRER_ACTION = "com.android.vending.INSTALL_REFERRER";

  @Override
  public void onReceive(Context context, Intent intent) {
    ReferReceiver.handleReferrer(intent);
    dispatchToOtherReceivers(context, intent);
  }

  private void dispatchToOtherReceivers(Context context, Intent intent) {
    Iterator<ResolveInfo> iterator =
        context.getPackageManager()
            .queryBroadcastReceivers(
                new Intent(INSTALL_REFERRER_ACTION),
                0)
            .iterator();

    String action = intent.getAction();
    while (iterator.hasNext()) {
      ResolveInfo resolveInfo = iterator.next();
      // Three tests: the receiver must be in this package, the incoming intent must carry the
      // referrer action, and it must not be this class, which would otherwise call itself again.
      if (resolveInfo.activityInfo.packageName.equals(context.getPackageName())
          && INSTALL_REFERRER_ACTION.equals(action)
          && !ReferReceiver.class.getName().equals(resolveInfo.activityInfo.name)) {
        try {
          // Each target needs a public no-argument constructor; any failure, including a missing
          // class, is printed and the loop moves on to the next receiver.
          BroadcastReceiver receiver =
              (BroadcastReceiver) Class.forName(resolveInfo.activityInfo.name).newInstance();
          receiver.onReceive(context, intent);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns early, without marking anything, when the extra is absent, fails to URL-decode as
   * UTF-8, or decodes to empty; e.g. utm_source%3Dx decodes to utm_source=x.
   */
  private static void handleReferrer(Intent intent) {
    String referrer = intent.getStringExtra("referrer");
    if (referrer == null) {
      return;
    }
    try {
      referrer = URLDecoder.decode(referrer, "utf-8");
    } catch (Throwable e) {
      e.printStackTrace();
      return;
    }

    if (TextUtils.isEmpty(referrer)) {
      return;
    }

    // The once flag is checked and then marked before the hand-off, so both the UpdateChecker call
    // and the broadcast_refer event sit behind it.
    if (AppPrefs.isDealReferOnce()) {
      return;
    }

    AppPrefs.markDealReferOnce();

    UpdateChecker.handleReferrer(referrer);

    AnalyticsTracker.logBroadcastRefer(referrer);
  }
}
