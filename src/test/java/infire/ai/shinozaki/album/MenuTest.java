/*
 * Tests each menu item, the caption tap and the exit dialog, which depends on the waps points.
 * Some tests run in a zh-rCN locale, where the points rules apply.
 */
package infire.ai.shinozaki.album;

import static infire.ai.shinozaki.album.Album.caption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** The menu (items 0 to 5), the caption tap and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static void assertToast(Main main, int text) {
		// Compares the latest toast with the text of the string resource.
		assertEquals(main.getString(text), ShadowToast.getTextOfLatestToast());
	}

	private static void assertMarket(Main main, String address) {
		// getNextStartedActivity removes the intent it returns, so two calls in a row check two
		// separate starts.
		assertEquals(address, shadowOf(main).getNextStartedActivity().getDataString());
	}

	/** Robolectric's own wallpaper shadow can't load on SDK 35 (it names an SDK 36 class); this one keeps the bitmap. */
	@Implements(WallpaperManager.class)
	public static class WallpaperShadow {
		/**
		 * The field is static so the test can read it after the shadow instance is gone.
		 */
		static Bitmap wallpaper;

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			wallpaper = bitmap;
		}
	}

	@Test
	@Config(shadows = WallpaperShadow.class)
	public void wallpaperIsTheShownPhoto() {
		Main main = Album.start();
		shadowOf(main).clickMenuItem(0);
		// assertSame shows the very bitmap on screen was handed over.
		assertSame(ReflectionHelpers.getField(main, "resizeBmp"), WallpaperShadow.wallpaper);
		assertToast(main, R.string.str_success_wallpaper);
	}

	@Test
	public void randomPicksBelowTheLastAllowedPhoto() {
		Main main = Album.start();
		Set<Integer> picks = new HashSet<>();
		// Across 100 picks, more than one value shows the choice varies, and every pick must stay
		// within 1 to 79.
		for (int i = 0; i < 100; i++) {
			shadowOf(main).clickMenuItem(1);
			picks.add(Album.photo(main));
		}
		assertTrue(picks.size() > 1);
		for (int photo : picks) {
			assertTrue(photo >= 1 && photo <= 79);
		}
	}

	@Test
	public void slideshowAdvancesEveryThreeSecondsUntilNext() throws Exception {
		Main main = Album.start();
		Album.menu(main, 2);
		// Starting the slideshow advances to the next photo at once.
		assertEquals("2/80", caption(main));
		long start = System.currentTimeMillis();
		Album.await(() -> caption(main).equals("3/80"));
		// The 2900 ms bound leaves slack for timer jitter against a 3 s interval.
		assertTrue(System.currentTimeMillis() - start >= 2900);
		assertEquals("3/80", caption(main));
		Album.click(main, R.id.next);
		// Waits the full 5 s. Ending on 4 rather than 5 shows that Next stopped the slideshow.
		Album.await(() -> false);
		assertEquals(4, Album.photo(main));
	}

	@Test
	public void destroyEndsTheSlideshow() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Album.menu(controller.get(), 2);
		controller.destroy();
		// The interrupt is cleared before each sleep. After 300 ms the looper must be idle,
		// meaning no slideshow tick was posted after destroy.
		Thread.interrupted();
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.interrupted();
		Thread.sleep(300);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void saveWritesTheShownPhoto() {
		File saved = new File(Album.folder(), "2.png");
		Main main = Album.start();
		Album.click(main, R.id.next);
		shadowOf(main).clickMenuItem(3);
		assertTrue(saved.exists());
		assertEquals("Picture saved to AiShinozaki", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void saveToastIsChineseInChina() {
		// Called only to mark storage mounted.
		Album.folder();
		shadowOf(Album.start()).clickMenuItem(3);
		assertEquals("图片成功保存到文件夹AiShinozaki", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCacheDeletesOnlyOnOk() {
		File saved = new File(Album.folder(), "1.png");
		Main main = Album.start();
		// Start alone has already saved photo 1 to the folder.
		assertTrue(saved.exists());
		shadowOf(main).clickMenuItem(4);
		// Cancel must leave the file; only OK deletes it.
		Album.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(saved.exists());
		shadowOf(main).clickMenuItem(4);
		Album.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(saved.exists());
		assertToast(main, R.string.str_cacheok);
	}

	@Test
	public void moreAppsAndCaptionOpenTheMarketSearch() {
		Main main = Album.start();
		shadowOf(main).clickMenuItem(5);
		// The menu item and the caption tap must both open the same market search.
		assertMarket(main, "market://search?q=pub:SamplePublisher");
		Album.click(main, R.id.myTextView);
		assertMarket(main, "market://search?q=pub:SamplePublisher");
	}

	private static AlertDialog exitDialog(Main main) {
		Album.back(main);
		return Album.dialog();
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void exitWithFewPointsCannotBeCancelledAndCancelAsksForAPushAd() {
		Main main = Album.start();
		AlertDialog dialog = exitDialog(main);
		// With few points the dialog cannot be dismissed, and its negative button reads Cancel.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(main.getString(R.string.str_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		Album.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		// After Cancel the points total is 1.
		assertEquals(1, Album.points(main));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void exitWithManyPointsRatesAndAwardsTwoPointsOnce() {
		// Here the award of 81 exceeds the 80 used by PointsAndAdsTest.
		Album.award(81);
		Main main = Album.start();
		for (int i = 0; i < 2; i++) {
			AlertDialog dialog = exitDialog(main);
			assertTrue(shadowOf(dialog).isCancelable());
			// With enough points the negative button becomes the rating button.
			assertEquals(main.getString(R.string.str_score), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
			Album.clickDialog(DialogInterface.BUTTON_NEGATIVE);
			assertMarket(main, "market://details?id=infire.ai.shinozaki.album");
			// Two passes both end on 83, so the 2-point award for rating is granted only once.
			assertEquals(83, Album.points(main));
		}
	}
}
