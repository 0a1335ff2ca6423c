// Stand-in for the waps offers SDK: no server is reached, so the points balance is kept in the
// app's SharedPreferences, starting at 0; walls and push ads show nothing.
package com.waps;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConnect {
	private static final String CURRENCY = "积分";
	private final SharedPreferences points;

	private AppConnect(Context context) {
		points = context.getSharedPreferences("AppConnect", Context.MODE_PRIVATE);
	}

	public static AppConnect getInstance(Context context) {
		return new AppConnect(context);
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, points.getInt("points", 0));
	}

	public void awardPoints(int amount, UpdatePointsNotifier notifier) {
		points.edit().putInt("points", points.getInt("points", 0) + amount).commit();
		getPoints(notifier);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		int balance = points.getInt("points", 0);
		if (balance < amount) {
			notifier.getUpdatePointsFailed("not enough " + CURRENCY);
			return;
		}
		points.edit().putInt("points", balance - amount).commit();
		getPoints(notifier);
	}

	public void showOffers(Context context) {
	}

	public void showMore(Context context) {
	}

	public void setPushIcon(int icon) {
	}

	public void setPushAudio(boolean audio) {
	}

	public void getPushAd() {
	}

	public void finalize() {
	}
}
