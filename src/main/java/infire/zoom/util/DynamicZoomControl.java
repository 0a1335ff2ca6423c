/*
 * Turns gesture amounts into changes of one shared ZoomState. zoom and pan each write the new
 * values, clamp the pan through limitPan, and then call notifyObservers once, so observers redraw
 * once per step. setAspectQuotient must be called before zoom or pan, because both read it.
 * getString is unrelated: it reads a manifest meta-data value and returns "" when the package is
 * not found.
 */
package infire.zoom.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Changes the zoom state for the touch listener, keeping zoom at 1 or more and the photo's edges in view. */
public class DynamicZoomControl {
	private final ZoomState mState = new ZoomState();
	private AspectQuotient mAspectQuotient;

	public ZoomState getZoomState() {
		return mState;
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		mAspectQuotient = aspectQuotient;
	}

	/** Multiplies the zoom by factor, keeping the photo point under x, y (0 to 1 of the view) in place. */
	public void zoom(float factor, float x, float y) {
		float aq = mAspectQuotient.get();
		float zoomX = mState.getZoomX(aq);
		float zoomY = mState.getZoomY(aq);
		// This is the photo point now under the finger. With zoomX 2 and x 0.75, it lies
		// (0.75-0.5)/2 = 0.125 right of the pan.
		float pointX = mState.getPanX() + (x - 0.5f) / zoomX;
		float pointY = mState.getPanY() + (y - 0.5f) / zoomY;
		// Clamping at 1 keeps the photo from ever shrinking below its fitted size.
		mState.setZoom(Math.max(1f, mState.getZoom() * factor));
		// Solves for the pan that puts the same photo point back under x at the new zoom.
		mState.setPanX(pointX - (x - 0.5f) / mState.getZoomX(aq));
		mState.setPanY(pointY - (y - 0.5f) / mState.getZoomY(aq));
		// Clamping runs after the anchor step, so a zoom near an edge may shift the photo rather
		// than let empty space show.
		limitPan();
		mState.notifyObservers();
	}

	/** Moves the pan by dx, dy, in view widths and heights. */
	public void pan(float dx, float dy) {
		float aq = mAspectQuotient.get();
		mState.setPanX(mState.getPanX() + dx / mState.getZoomX(aq));
		mState.setPanY(mState.getPanY() + dy / mState.getZoomY(aq));
		limitPan();
		mState.notifyObservers();
	}

	private void limitPan() {
		float aq = mAspectQuotient.get();
		mState.setPanX(limit(mState.getPanX(), mState.getZoomX(aq)));
		mState.setPanY(limit(mState.getPanY(), mState.getZoomY(aq)));
	}

	// A photo narrower than the view stays centred; a wider one may not show past its edges.
	private static float limit(float pan, float zoom) {
		float half = 0.5f / zoom;
		// A half-extent of 0.5 or more means the photo is drawn no larger than the view on this
		// axis, so the pan is pinned to the centre.
		if (half >= 0.5f) {
			return 0.5f;
		}
		// For example, at zoom 2 the half-extent is 0.25, so the pan stays within [0.25, 0.75]. At
		// 0.25 the view's left edge shows the photo's left edge.
		return Math.max(half, Math.min(1f - half, pan));
	}

	/** The application's meta-data value of the given name from the manifest. */
	public static String getString(Context context, String name) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
