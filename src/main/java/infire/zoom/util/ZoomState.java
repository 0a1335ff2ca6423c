/*
 * Observable holding the zoom and the pan. Setters only mark the state changed, so a caller can
 * set several values and notify once. getZoomX and getZoomY scale the zoom by the aspect quotient,
 * so at zoom 1 the photo's longer relative side fills the view. For example, a quotient of 2 gives
 * zoomX 1 and zoomY 0.5.
 */
package infire.zoom.util;

import java.util.Observable;

/**
 * Zoom and pan of the photo; pan is the photo point, from 0 to 1 on each axis, shown at the
 * centre of the view. Observers are told only after notifyObservers.
 */
public class ZoomState extends Observable {
	private float mZoom = 1f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getZoom() {
		return mZoom;
	}

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	public void setZoom(float zoom) {
		mZoom = zoom;
		setChanged();
	}

	public void setPanX(float panX) {
		mPanX = panX;
		setChanged();
	}

	public void setPanY(float panY) {
		mPanY = panY;
		setChanged();
	}

	// The photo's drawn width against the view's: at zoom 1 the photo fits inside the view.
	public float getZoomX(float aspectQuotient) {
		return mZoom * Math.min(aspectQuotient, 1f);
	}

	public float getZoomY(float aspectQuotient) {
		return mZoom * Math.min(1f / aspectQuotient, 1f);
	}
}
