// Stand-in for the Umeng analytics SDK: events are dropped; online parameters are read from the
// copy cached on the device, "" when none.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	/**
	 * Downloads nothing, unlike Umeng's, which fetches the online parameters from its server.
	 */
	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("MobclickAgent", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String event) {
	}

	public static void onEvent(Context context, String event, String label) {
	}
}
