/*
 * Holds the photo's aspect ratio divided by the view's, starting at 1. An update with any size of
 * zero or less is ignored and keeps the last value. For example, a 400x300 photo in a 300x400 view
 * gives (4/3)/(3/4), about 1.78.
 */
package infire.zoom.util;

/** The photo's aspect ratio divided by the view's. */
public class AspectQuotient {
	private float mAspectQuotient = 1f;

	public float get() {
		return mAspectQuotient;
	}

	public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
		if (viewWidth > 0 && viewHeight > 0 && contentWidth > 0 && contentHeight > 0) {
			mAspectQuotient = (contentWidth / contentHeight) / (viewWidth / viewHeight);
		}
	}
}
