/*
 * Tests Main's start screen, browsing with Next and Previous, and the saving of the position on
 * exit, using the Album helpers.
 */
package infire.ai.shinozaki.album;

import static infire.ai.shinozaki.album.Album.caption;
import static infire.ai.shinozaki.album.Album.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start, browse, resume. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startsOnPhotoOneWithButtonsAndCaption() {
		Main main = Album.start();
		// The caption reads position/80, for 80 photos in all.
		assertEquals("1/80", caption(main));
		for (int id : new int[] { R.id.zoomview, R.id.previous, R.id.next, R.id.myTextView }) {
			assertTrue(main.findViewById(id).isShown());
		}
		assertEquals(View.GONE, main.findViewById(R.id.myProgressBar).getVisibility());
	}

	@Test
	public void nextAndPreviousMoveWithASlideAndWrap() throws Exception {
		// Photo 80 is saved beforehand, so wrapping back to it needs no download.
		Album.savePhoto(80);
		Main main = Album.start();
		click(main, R.id.next);
		assertEquals("2/80", caption(main));
		List<Animation> slides = shadowOf((View) main.findViewById(R.id.zoomview)).getAnimations();
		assertTrue(slides.get(slides.size() - 1) instanceof TranslateAnimation);
		click(main, R.id.previous);
		assertEquals("1/80", caption(main));
		click(main, R.id.previous);
		// Waits because wrapping to 80 may load the photo on another thread before the caption
		// changes.
		Album.await(() -> caption(main).equals("80/80"));
		assertEquals("80/80", caption(main));
		click(main, R.id.next);
		assertEquals("1/80", caption(main));
	}

	@Test
	public void exitStoresThePositionForTheNextStart() {
		Main main = Album.start();
		click(main, R.id.next);
		Album.back(main);
		// This security manager turns System.exit into an exception so the test JVM survives. It
		// allows every other permission check, including the later reset to null.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			Album.clickDialog(DialogInterface.BUTTON_POSITIVE);
			fail("OK did not exit");
		} catch (SecurityException expected) {
		} finally {
			// The default is restored even if the test fails.
			System.setSecurityManager(null);
		}
		// A fresh start that resumes on 2 shows the exit stored the position.
		assertEquals("2/80", caption(Album.start()));
	}
}
