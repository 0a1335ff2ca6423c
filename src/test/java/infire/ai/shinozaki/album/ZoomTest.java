/*
 * Drives real MotionEvents through the photo view and reads the ZoomState held by Main's
 * DynamicZoomControl. Each test checks panning, long-press zooming, the clamp at the photo's
 * edges, and the reset that Next applies.
 */
package infire.ai.shinozaki.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import infire.zoom.util.DynamicZoomControl;
import infire.zoom.util.ImageZoomView;
import infire.zoom.util.ZoomState;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Touches on the photo pan and zoom it. */
@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
	private Main main;
	private View photo;
	private ZoomState state;

	@Before
	public void start() {
		main = Album.start();
		photo = main.findViewById(R.id.zoomview);
		// Reads Main's private zoom control by reflection; the test breaks if that field is
		// renamed.
		state = ReflectionHelpers.<DynamicZoomControl>getField(main, "mZoomControl").getZoomState();
	}

	private void touch(int action, float x, float y) {
		// The event gets down time 0 and no meta state; only the action and position matter to the
		// listener.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private void drag(float dx, float dy, boolean longPress) {
		float x = photo.getWidth() / 2f;
		float y = photo.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		if (longPress) {
			// Advancing the clock by the long-press timeout runs the posted runnable, which
			// switches the listener to ZOOM.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
		}
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	@Test
	public void longPressDragZoomsDragPansAndNextPhotoResets() {
		// Dragging up half the height gives exp(2*0.5), about 2.72, so the zoom passes 2.
		drag(0, -photo.getHeight() / 2f, true);
		assertTrue(state.getZoom() > 2);
		// A drag right and down pans toward the photo's top-left, lowering both pans.
		drag(40, 30, false);
		assertTrue(state.getPanX() < 0.5f && state.getPanY() < 0.5f);
		Album.click(main, R.id.next);
		assertEquals(1f, state.getZoom(), 0);
		assertEquals(0.5f, state.getPanX(), 0);
		assertEquals(0.5f, state.getPanY(), 0);
	}

	@Test
	public void dragsStopAtThePhotosEdges() {
		// At zoom 1 each axis is drawn no larger than the view, so even a full-view drag leaves
		// the pans at 0.5.
		drag(photo.getWidth(), photo.getHeight(), false);
		assertEquals(0.5f, state.getPanX(), 0);
		assertEquals(0.5f, state.getPanY(), 0);
		drag(0, -photo.getHeight() / 2f, true);
		float aspectQuotient = ((ImageZoomView) photo).getAspectQuotient().get();
		// A huge drag up and left pushes both pans to their upper bound, 1 - 0.5/zoom.
		drag(-10 * photo.getWidth(), -10 * photo.getHeight(), false);
		assertEquals(1 - 0.5f / state.getZoomX(aspectQuotient), state.getPanX(), 1e-5);
		assertEquals(1 - 0.5f / state.getZoomY(aspectQuotient), state.getPanY(), 1e-5);
	}
}
