/*
 * Shared helpers for the Robolectric tests. They build and resume Main, read its private fields
 * through reflection, and drive clicks, menu items, dialog buttons and the back key. After each
 * action they idle the main looper so any work the action posted runs before the test asserts.
 * They also prepare app state before a start: the mounted photo folder, saved photos and waps
 * points.
 */
package infire.ai.shinozaki.album;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: starting Main, reading its caption, waiting for its threads, its photo folder. */
final class Album {
	static Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	static String caption(Activity main) {
		return ((TextView) main.findViewById(R.id.myTextView)).getText().toString();
	}

	static int photo(Main main) {
		// The field is private, so it is read by reflection, and the test breaks if the field is
		// renamed.
		return ReflectionHelpers.<Integer>getField(main, "ShowPhoto");
	}

	/** Main's waps points total. */
	static int points(Main main) {
		return ReflectionHelpers.<Integer>getField(main, "jbNum");
	}

	/** Idles the main looper until done holds, letting the app's threads run; Main interrupts the main thread. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// The loop runs at most 500 rounds of 10 ms, about 5 s. It returns silently on timeout, so
		// callers assert afterwards.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			// Clears a pending interrupt so the sleep does not throw InterruptedException.
			Thread.interrupted();
			Thread.sleep(10);
			// Runs the tasks that the app's threads posted to the main looper during the sleep.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void click(Activity main, int id) {
		main.findViewById(id).performClick();
		// Idling lets any work the click posted run before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void menu(Activity main, int item) {
		shadowOf(main).clickMenuItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void back(Activity main) {
		// Only the key-down event is sent.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static File folder() {
		// Storage must be reported as mounted, or the app cannot use the folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return new File(Environment.getExternalStorageDirectory(), "AiShinozaki");
	}

	/** The test's own award of waps points, before Main starts. */
	static void award(int points) {
		// The callbacks ignore the result, because the award only has to be recorded before Main
		// reads the total.
		AppConnect.getInstance(RuntimeEnvironment.getApplication()).awardPoints(points, new UpdatePointsNotifier() {
			public void getUpdatePoints(String currencyName, int pointTotal) {
			}

			public void getUpdatePointsFailed(String error) {
			}
		});
	}

	static void savePhoto(int photo) throws IOException {
		File folder = folder();
		folder.mkdirs();
		// Photos are saved as <number>.png, which lets Main show them without a download.
		try (FileOutputStream out = new FileOutputStream(new File(folder, photo + ".png"))) {
			// A blank 4x4 PNG is enough to decode as a photo.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
