/*
 * Layers two matrices. baseMatrix fits the drawable into the view once per image, size or fit
 * change (initBase); supportMatrix collects every pinch, turn, drag and animation step in view
 * pixels. applyMatrix combines the two and refreshes displayRect, which the scroll checks and
 * settle read. Each touch goes to the gesture, scale and rotate detectors in turn. On release,
 * settle works out the resting rotation, scale and position and hands them to FlingController,
 * which animates them frame by frame and calls settle again when it ends.
 */
package com.zenlaria.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Image that, once enableZoom is called, can be dragged, flung, pinched, turned with two fingers
 * and zoomed by a double tap (GestureListener); a single tap reaches the click listener after a
 * short delay (ClickDispatcher). On release it settles back: scale within 1..maxScale, rotation
 * on a multiple of 90 degrees, and the image centred or against the view's edges.
 */
public class PhotoView extends ImageView implements OnRotateListener {
	/**
	 * locked is set when a second finger comes down and cleared by onGestureDown; while it is set,
	 * canScrollX and canScrollY refuse and canScrollHorizontally claims the drag.
	 */
	boolean scrolling, rotateSnap, locked, scrollableX, scrollableY, zoomedIn;
	Runnable clickDispatcher = new ClickDispatcher(this);
	OnClickListener clickListener;
	// displayRect: the image on screen; viewRect: the view; limitRect: where the image would rest;
	// baseRect: the image fitted at scale 1; tempRect: a target worked out by the gestures.
	RectF displayRect = new RectF(), viewRect = new RectF(), limitRect = new RectF(), baseRect = new RectF(),
			tempRect = new RectF();
	/**
	 * rotation is the total turn in degrees and scale the total zoom applied through
	 * supportMatrix, both relative to the fit; settle rounds the first and clamps the second.
	 */
	float rotation, scale = 1f, maxScale = 3f, offsetX, offsetY;
	int maxOverScroll;
	int scrollX, scrollY;
	// supportMatrix: the user's moves on top of the fit; displayMatrix: scratch.
	Matrix supportMatrix = new Matrix(), displayMatrix = new Matrix();
	PointF focusPoint = new PointF(), centerPoint = new PointF();
	FlingController flingController;

	private final Matrix baseMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private final RotateGestureDetector rotateDetector = new RotateGestureDetector(this);
	private ScaleType fitType = ScaleType.FIT_CENTER;
	private boolean zoomEnabled;

	public PhotoView(Context context) {
		super(context);
		// 30 dp in pixels; resistScrollX halves a drag once the image is this far past its limit.
		maxOverScroll = (int) (30 * getResources().getDisplayMetrics().density);
		flingController = new FlingController();
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is relative to the previous event, so it is multiplied into scale and
				// post-applied about the fingers' focus; e.g. 1.1 twice gives scale 1.21.
				float factor = detector.getScaleFactor();
				scale *= factor;
				supportMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	public void enableZoom() {
		zoomEnabled = true;
		// super skips the override, which would only record fitType; MATRIX is what lets
		// setImageMatrix take effect.
		super.setScaleType(ScaleType.MATRIX);
		initBase();
	}

	/**
	 * With zoom on, the type only decides the fit at scale 1 (CENTER_INSIDE never enlarges).
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		// Recorded even while zoom is off, so a later enableZoom fits with this type.
		fitType = scaleType;
		if (zoomEnabled)
			initBase();
		else
			super.setScaleType(scaleType);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image drops the user's moves; initBase returns at once while zoom is off.
		initBase();
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// Also kept here because, with zoom on, onTouchEvent never passes events to ImageView's
		// own click handling.
		clickListener = listener;
		super.setOnClickListener(listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initBase();
	}

	/**
	 * Fits the image into the view and drops the user's moves.
	 */
	private void initBase() {
		Drawable drawable = getDrawable();
		// Nothing is fitted without zoom, a drawable, a laid-out size and a positive intrinsic
		// size (color drawables report -1).
		if (!zoomEnabled || drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
			return;
		float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
		// The largest scale that shows the whole image: e.g. a 540 x 540 image in a 1080 x 1920
		// view gives min(2, 3.56) = 2, and the translation below then puts it 420 px down to
		// centre it. CENTER_INSIDE caps the fit at 1.
		float fit = Math.min(getWidth() / dw, getHeight() / dh);
		if (fitType == ScaleType.CENTER_INSIDE)
			fit = Math.min(fit, 1f);
		viewRect.set(0, 0, getWidth(), getHeight());
		baseMatrix.setScale(fit, fit);
		baseMatrix.postTranslate((getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2);
		baseRect.set(0, 0, dw, dh);
		baseMatrix.mapRect(baseRect);
		offsetX = baseRect.width() / 2;
		offsetY = baseRect.height() / 2;
		// Otherwise a running animation would keep posting steps onto the reset matrix.
		flingController.stop();
		supportMatrix.reset();
		scale = 1f;
		rotation = 0;
		scrollX = 0;
		scrollY = 0;
		zoomedIn = false;
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!zoomEnabled)
			return super.onTouchEvent(event);
		int action = event.getActionMasked();
		// Stopped here rather than in onDown, which runs after onDoubleTap has started its zoom.
		if (action == MotionEvent.ACTION_DOWN)
			flingController.stop();
		else if (action == MotionEvent.ACTION_POINTER_DOWN)
			locked = true;
		// All three detectors see every event, and the release check below runs after them, so
		// flags they set on this event already count.
		gestureDetector.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);
		rotateDetector.onTouchEvent(event);
		// On release, settle runs now unless FlingController is busy; its run calls settle itself
		// once both the fling and the eased step have ended.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& !flingController.flinging && !flingController.animating)
			settle();
		return true;
	}

	/**
	 * A pager around the view may take a horizontal drag only when the image has nothing more to
	 * show that way.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		// canScrollX is false while locked, so locked is tested apart: while it is set, the view
		// claims every horizontal drag.
		return zoomEnabled && (locked || canScrollX(direction));
	}

	/**
	 * Two-finger turn from RotateGestureDetector: angle in degrees about (fx, fy).
	 */
	@Override
	public void onRotate(float angle, float fx, float fy) {
		rotation += angle;
		rotateSnap = true;
		// Post-applied like the pinch, so the turn is about the fingers on screen whatever moves
		// came before.
		supportMatrix.postRotate(angle, fx, fy);
		applyMatrix();
	}

	void onGestureDown() {
		locked = false;
	}

	void applyMatrix() {
		// Base first, then the user's moves, so supportMatrix works in view pixels.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(supportMatrix);
		setImageMatrix(displayMatrix);
		updateRect();
	}

	void updateRect() {
		supportMatrix.mapRect(displayRect, baseRect);
		// Rounded so that float drift after zooming back to 1 does not make a fitted image
		// scrollable.
		scrollableX = Math.round(displayRect.width()) > viewRect.width();
		scrollableY = Math.round(displayRect.height()) > viewRect.height();
	}

	/**
	 * Whether a drag by d (positive = image to the left) can move the image without showing past
	 * its edge.
	 */
	boolean canScrollX(float d) {
		if (locked || !scrollableX)
			return false;
		// e.g. displayRect.left at -40 with the view's left at 0: a drag with d < 0 can still
		// uncover 40 px.
		return d < 0 ? Math.round(displayRect.left) < viewRect.left : Math.round(displayRect.right) > viewRect.right;
	}

	boolean canScrollY(float d) {
		if (locked || !scrollableY)
			return false;
		return d < 0 ? Math.round(displayRect.top) < viewRect.top : Math.round(displayRect.bottom) > viewRect.bottom;
	}

	/**
	 * The image is past its resting place: limitRect becomes that place.
	 */
	void onOverScroll() {
		limitRect.set(displayRect);
		limitRect.offset(correction(displayRect.left, displayRect.right, viewRect.left, viewRect.right),
				correction(displayRect.top, displayRect.bottom, viewRect.top, viewRect.bottom));
	}

	/**
	 * The further past its limit, the less the image follows the finger.
	 */
	float resistScrollX(float over, float d) {
		// e.g. with maxOverScroll 60 px, an overshoot of 60 lets through half the drag and one of
		// 120 a third.
		return d / (1f + Math.abs(over) / maxOverScroll);
	}

	float resistScrollY(float over, float d) {
		return resistScrollX(over, d);
	}

	/**
	 * Animates the move that brings rect centred or against the view's edges.
	 */
	void fixTranslation(RectF rect) {
		flingController.animateTranslate(correction(rect.left, rect.right, viewRect.left, viewRect.right),
				correction(rect.top, rect.bottom, viewRect.top, viewRect.bottom));
	}

	// The shift that centres start..end within min..max if it fits, else closes a gap at an edge.
	private static float correction(float start, float end, float min, float max) {
		// It fits, so it is centred: e.g. 100..500 in 0..1080 shifts by 240 to 340..740.
		if (end - start <= max - min)
			return (min + max - start - end) / 2;
		// It is larger than the view: a gap at the start edge pulls it back (50..2000 in 0..1080
		// shifts by -50), a gap at the end pushes it forward, and with no gap there is no shift.
		if (start > min)
			return min - start;
		if (end < max)
			return max - end;
		return 0;
	}

	private void settle() {
		// The nearest multiple of 90, e.g. 50 gives 90 and -44 gives 0; the scale is clamped, e.g.
		// 0.6 becomes 1 and 4 becomes maxScale 3.
		float targetRotation = Math.round(rotation / 90f) * 90f;
		float targetScale = Math.max(1f, Math.min(scale, maxScale));
		focusPoint.set(displayRect.centerX(), displayRect.centerY());
		// Predicts the resting rect by applying the remaining turn and zoom about the image
		// centre, the pivot FlingController also uses; the edge correction is then taken from that
		// rect.
		displayMatrix.set(supportMatrix);
		displayMatrix.postRotate(targetRotation - rotation, focusPoint.x, focusPoint.y);
		displayMatrix.postScale(targetScale / scale, targetScale / scale, focusPoint.x, focusPoint.y);
		displayMatrix.mapRect(tempRect, baseRect);
		float dx = correction(tempRect.left, tempRect.right, viewRect.left, viewRect.right);
		float dy = correction(tempRect.top, tempRect.bottom, viewRect.top, viewRect.bottom);
		// With nothing left beyond half a pixel it returns, which ends the loop between settle and
		// FlingController.run.
		if (targetRotation == rotation && targetScale == scale && Math.abs(dx) < 0.5f && Math.abs(dy) < 0.5f)
			return;
		flingController.animateRotation((int) rotation, (int) targetRotation);
		// rotation takes the target at once; the animation counts its own progress in
		// appliedRotation. scale, by contrast, changes step by step inside run.
		rotation = targetRotation;
		flingController.animateScale(scale, targetScale);
		zoomedIn = targetScale > 1f;
		fixTranslation(tempRect);
		flingController.start();
	}

	/**
	 * Runs a fling (scroller) and, alongside it, one eased step of rotation, scale and move about
	 * focusPoint, which follows the move. When both are done the image settles.
	 */
	final class FlingController implements Runnable {
		/**
		 * flinging means scroller steps are still pending, and animating means the eased step is
		 * still running; onTouchEvent skips settle while either is set.
		 */
		boolean flinging, animating;
		/**
		 * The scroller position already applied, so each frame applies only the difference.
		 */
		int lastX, lastY;
		OverScroller scroller = new OverScroller(getContext());
		/**
		 * start runs it from 0 to 10000 over 300 ms; its eased position divided by 10000 is the
		 * fraction f of rotation, scale and move applied so far.
		 */
		private final Scroller progress = new Scroller(getContext());
		private float fromRotation, toRotation, appliedRotation;
		private float fromScale, toScale;
		private float moveX, moveY, movedX, movedY;

		/**
		 * The turn starts from the exact current angle; from is the caller's rounded one.
		 */
		void animateRotation(int from, int to) {
			fromRotation = rotation;
			appliedRotation = rotation;
			toRotation = to;
			focusPoint.set(displayRect.centerX(), displayRect.centerY());
		}

		void animateScale(float from, float to) {
			fromScale = from;
			toScale = to;
		}

		void animateTranslate(float dx, float dy) {
			moveX = dx;
			moveY = dy;
		}

		void start() {
			// A fling already under way keeps going alongside the eased step.
			flinging = !scroller.isFinished();
			animating = true;
			progress.startScroll(0, 0, 10000, 0, 300);
			postOnAnimation(this);
		}

		void stop() {
			// Cancels the pending frame and zeroes the targets; run reads toScale 0 as no scale to
			// animate.
			removeCallbacks(this);
			scroller.forceFinished(true);
			progress.forceFinished(true);
			flinging = false;
			animating = false;
			fromRotation = toRotation = appliedRotation = 0;
			fromScale = toScale = 0;
			moveX = moveY = movedX = movedY = 0;
		}

		@Override
		public void run() {
			if (flinging && scroller.computeScrollOffset()) {
				int x = scroller.getCurrX(), y = scroller.getCurrY();
				supportMatrix.postTranslate(x - lastX, y - lastY);
				scrollX += x - lastX;
				scrollY += y - lastY;
				lastX = x;
				lastY = y;
			} else {
				flinging = false;
			}
			// On the frame that reaches 300 ms, the Scroller still returns true with f = 1, so the
			// full targets are applied before animating clears.
			if (animating && progress.computeScrollOffset()) {
				float f = progress.getCurrX() / 10000f;
				if (toRotation != fromRotation) {
					float r = fromRotation + (toRotation - fromRotation) * f;
					// Only the change since the last frame is post-applied: e.g. going from 50 to
					// 90 at f = 0.5 gives r = 70, so 20 more degrees are turned on top of the 50
					// already applied.
					supportMatrix.postRotate(r - appliedRotation, focusPoint.x, focusPoint.y);
					appliedRotation = r;
				}
				if (toScale > 0) {
					float s = fromScale + (toScale - fromScale) * f;
					// e.g. scale 4 moving towards 3 at f = 0.5 gives s = 3.5, applied as the
					// factor 3.5 / 4 = 0.875.
					supportMatrix.postScale(s / scale, s / scale, focusPoint.x, focusPoint.y);
					scale = s;
				}
				float dx = moveX * f - movedX, dy = moveY * f - movedY;
				supportMatrix.postTranslate(dx, dy);
				// The pivot moves with the image, so later turn and zoom steps stay about its
				// centre.
				focusPoint.offset(dx, dy);
				movedX += dx;
				movedY += dy;
			} else {
				animating = false;
			}
			applyMatrix();
			if (flinging || animating) {
				postOnAnimation(this);
			} else {
				// stop clears the state before settle, which starts another pass only if the image
				// still needs moving, e.g. when a fling left a gap.
				stop();
				settle();
			}
		}
	}
}
