/*
 * Tests points and ads. In zh-rCN, the device id and the waps points total decide how many photos
 * open, when the points dialog and push ad appear, and whether ads show at all. In another locale
 * the Umeng online parameter chooses between AdMob and AirAD. The last test checks that the boot
 * broadcast reaches BootReceiver.
 */
package infire.ai.shinozaki.album;

import static infire.ai.shinozaki.album.Album.caption;
import static infire.ai.shinozaki.album.Album.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.mt.airad.AirAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Points and ads in a CN locale (a device id that is not all zeros) and elsewhere, and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PointsAndAdsTest {
	private static Main start(String deviceId) {
		// The device id must be set before Main starts, since Main reads it during start.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
		return Album.start();
	}

	private static SharedPreferences preferences(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void belowEightyPointsTwentyPhotosThePointsDialogAndOnePushAd() {
		Main main = start("358240051111110");
		// Previous from photo 1 wraps to 20, so only 20 photos open below 80 points.
		Album.click(main, R.id.previous);
		assertEquals(20, photo(main));
		AlertDialog dialog = null;
		// Presses Next up to 40 times until a dialog appears, checking the wrap at 20 on the way
		// (20 becomes 20 % 20 + 1 = 1).
		for (int i = 0; i < 40 && dialog == null; i++) {
			int last = photo(main);
			Album.click(main, R.id.next);
			assertEquals(last % 20 + 1, photo(main));
			if (photo(main) == 6) {
				// At photo 6 the caption shows a points total of 0.
				assertEquals("积分:0", caption(main));
			}
			dialog = Album.dialog();
		}
		assertEquals(main.getString(R.string.str_noad), shadowOf(dialog).getTitle());
		assertEquals(1, Album.points(main));
		Album.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(R.string.str_noadhint), ShadowToast.getTextOfLatestToast());
		// The points total goes from 1 to 2 after OK, with the hint toast shown.
		assertEquals(2, Album.points(main));
		Album.back(main);
		Album.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		// Cancel on the exit dialog leaves the total at 2, so there is only one push ad.
		assertEquals(2, Album.points(main));
	}

	@Test
	public void everyPhotoOpensFromEightyPointsOrWithAnAllZeroDeviceId() {
		// With an all-zero id, Previous from photo 1 reaches 80.
		Main main = start("000000000000000");
		main.findViewById(R.id.previous).performClick();
		assertEquals(80, photo(main));
		// Points are awarded before the second start, which then opens all 80 with a normal id.
		Album.award(80);
		main = start("358240051111110");
		main.findViewById(R.id.previous).performClick();
		assertEquals(80, photo(main));
	}

	@Test
	public void fourHundredPointsRemoveTheAdsForGood() {
		Album.award(400);
		start("358240051111110");
		// A single start with 400 points writes More as false.
		assertFalse(preferences("AiShinozaki").getBoolean("More", true));
		Main main = start("358240051111110");
		// On the next start the banner is hidden and no AirAD is created.
		assertEquals(View.GONE, main.findViewById(R.id.iLayout).getVisibility());
		assertNull(ReflectionHelpers.getField(main, "ad"));
		assertFalse(preferences("AiShinozaki").getBoolean("More", true));
	}

	@Test
	public void inChinaAirAdAndWapsBannerAFailedAirAdLeavesTheBannerShown() {
		Main main = start("358240051111110");
		AirAD ad = ReflectionHelpers.getField(main, "ad");
		// The AirAD is added to myLayout but stays GONE, and the waps banner remains visible.
		assertEquals(main.findViewById(R.id.myLayout), ad.getParent());
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iLayout).getVisibility());
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void elsewhereAdMobWhenTheOnlineParameterIsOnElseAirAd() {
		// The parameter is written where the MobclickAgent stub reads its cached copy.
		preferences("MobclickAgent").edit().putString("showadmob", "on").commit();
		Main main = Album.start();
		ViewGroup banner = main.findViewById(R.id.iLayout);
		assertTrue(banner.getChildAt(0) instanceof com.google.ads.AdView);
		assertNull(ReflectionHelpers.getField(main, "ad"));
		preferences("MobclickAgent").edit().putString("showadmob", "off").commit();
		main = Album.start();
		// With the parameter off, no AdMob view is added and an AirAD is created instead.
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.iLayout)).getChildCount());
		assertNotNull(ReflectionHelpers.getField(main, "ad"));
	}

	@Test
	public void bootReachesTheReceiverFromTheManifest() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// The first receiver registered for boot must be BootReceiver.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(boot).get(0) instanceof BootReceiver);
		RuntimeEnvironment.getApplication().sendBroadcast(boot);
		// Idling delivers the broadcast, and the test passes if nothing throws.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
