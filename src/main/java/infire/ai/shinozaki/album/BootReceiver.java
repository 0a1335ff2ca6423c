/*
 * On each broadcast this receiver gets, it constructs an Airpush object from the context and two
 * fixed strings, without keeping the object.
 */
package infire.ai.shinozaki.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new Airpush(context, "YOUR_APP_ID", "YOUR_API_KEY");
	}
}
