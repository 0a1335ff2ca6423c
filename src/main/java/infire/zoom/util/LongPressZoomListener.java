/*
 * Touch listener that turns gestures into zoom and pan calls. ACTION_DOWN posts a long-press
 * runnable that switches the mode to ZOOM, unless the finger moves past the touch slop first and
 * cancels it. Each later move either zooms about the down point or pans by the change since the
 * last move. Any other action cancels the runnable and returns to NAV. setZoomControl must be
 * called before touches arrive. onTouch returns true so the view keeps getting the rest of the
 * gesture.
 */
package infire.zoom.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** Touch listener of the photo: a drag pans; after a long press a vertical drag zooms about the pressed point. */
public class LongPressZoomListener implements View.OnTouchListener {
	public enum Mode {
		NAV, ZOOM
	}

	private final int mTouchSlop;
	private DynamicZoomControl mZoomControl;
	private Mode mMode = Mode.NAV;
	private float mDownX;
	private float mDownY;
	private float mX;
	private float mY;
	private boolean mMoved;

	private final Runnable mLongPressRunnable = new Runnable() {
		public void run() {
			mMode = Mode.ZOOM;
		}
	};

	public LongPressZoomListener(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setZoomControl(DynamicZoomControl control) {
		mZoomControl = control;
	}

	public void setModeType(Context context, Mode mode) {
		mMode = mode;
	}

	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mX = x;
				mDownY = mY = y;
				mMoved = false;
				// The mode switches to ZOOM only if the finger is still down and unmoved when the
				// system long-press timeout elapses.
				v.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_MOVE:
				// The slop test runs once per gesture, and a small wobble neither pans nor cancels
				// the long press.
				if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
					mMoved = true;
					v.removeCallbacks(mLongPressRunnable);
				}
				// Zooming does not wait for the slop, so any vertical motion after a long press
				// changes the zoom.
				if (mMode == Mode.ZOOM) {
					// Dragging up by a whole view height zooms in about 7 times.
					mZoomControl.zoom((float) Math.exp(2 * (mY - y) / v.getHeight()),
							mDownX / v.getWidth(), mDownY / v.getHeight());
				} else if (mMoved) {
					// The pan moves opposite to the finger. A quarter-width drag to the right
					// gives dx = -0.25, so the photo follows the finger.
					mZoomControl.pan((mX - x) / v.getWidth(), (mY - y) / v.getHeight());
				}
				// The last position is stored so each move applies only the change since the
				// previous event.
				mX = x;
				mY = y;
				break;
			// ACTION_UP, ACTION_CANCEL and every other action end the gesture.
			default:
				v.removeCallbacks(mLongPressRunnable);
				mMode = Mode.NAV;
				break;
		}
		return true;
	}
}
