// Stand-in for the Airpush SDK: starts nothing and shows no ad.
package com.airpush.android;

import android.content.Context;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey) {
	}
}
