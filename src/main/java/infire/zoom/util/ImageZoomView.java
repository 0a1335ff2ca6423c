/*
 * Draws the bitmap into a rectangle computed on every onDraw from the ZoomState and the aspect
 * quotient. The view observes its ZoomState, so each notifyObservers leads to update, then
 * invalidate, then a redraw. The quotient is recomputed both when an image is set and on every
 * layout, because both the bitmap size and the view size feed it. setZoomState must come before a
 * bitmap is drawn, because onDraw reads mState.
 */
package infire.zoom.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/** Draws the photo fitted to the view, zoomed and panned as its ZoomState says. */
public class ImageZoomView extends View implements Observer {
	/**
	 * Bitmap filtering smooths the photo when it is scaled up or down.
	 */
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * This rectangle is reused by every draw instead of allocating a new one per frame.
	 */
	private final RectF mRectDst = new RectF();
	private final AspectQuotient mAspectQuotient = new AspectQuotient();
	private Bitmap mBitmap;
	private ZoomState mState;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		// The quotient is refreshed before invalidate so the next draw uses the new photo's shape.
		updateAspectQuotient();
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		mState = state;
		mState.addObserver(this);
	}

	public AspectQuotient getAspectQuotient() {
		return mAspectQuotient;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) {
			return;
		}
		float width = getWidth();
		float height = getHeight();
		// For example, a 480-wide view with quotient 0.75 at zoom 2 draws the photo 480*2*0.75 =
		// 720 wide.
		float drawnWidth = width * mState.getZoomX(mAspectQuotient.get());
		float drawnHeight = height * mState.getZoomY(mAspectQuotient.get());
		// Puts the pan point at the view's centre. With pan 0.5, left = 240 - 360 = -120, which
		// centres the 720-wide photo.
		float left = width / 2 - mState.getPanX() * drawnWidth;
		float top = height / 2 - mState.getPanY() * drawnHeight;
		mRectDst.set(left, top, left + drawnWidth, top + drawnHeight);
		// A null source rectangle draws the whole bitmap, stretched to the destination.
		canvas.drawBitmap(mBitmap, null, mRectDst, mPaint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateAspectQuotient();
	}

	public void update(Observable observable, Object data) {
		invalidate();
	}

	private void updateAspectQuotient() {
		if (mBitmap != null) {
			mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), mBitmap.getWidth(), mBitmap.getHeight());
		}
	}
}
