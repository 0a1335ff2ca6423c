// Stand-in for the AirAD banner: shows no ad, and with no ad server tells its listener that the
// banner failed to arrive.
package com.mt.airad;

import android.content.Context;
import android.view.View;

public class AirAD extends View {
	public interface AdListener {
		void onAdBannerClicked();

		void onAdBannerReceive();

		void onAdBannerReceiveFailed();

		void onMultiAdDismiss();
	}

	public AirAD(Context context) {
		super(context);
	}

	public static void setGlobalParameter(String appId, boolean testMode) {
	}

	public void setBackgroundAutoHidden(boolean hidden) {
	}

	public void setAdListener(final AdListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onAdBannerReceiveFailed();
			}
		});
	}
}
