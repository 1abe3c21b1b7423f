/*
 * Sets up the toast, preferences and ServiceBootstrap helpers from one context.
 */
package app.util;

import android.content.Context;

public class UtilsInitializer {

	public static void initAll(Context activity) {
		ToastUtils.init(activity);
		PrefsUtils.init(activity);
		ServiceBootstrap.init(activity);
	}

}
