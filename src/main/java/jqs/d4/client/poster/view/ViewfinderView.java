/*
 * Draws the scanner overlay above the camera preview: a mask around the framing rectangle from
 * CameraManager, eight rounded bars forming corner brackets, and a bar that slides up and down
 * inside the frame. onDraw reads the frame again on every call. While no result bitmap is set, it
 * schedules its own repaint of just the frame area, so the animation keeps itself going.
 * drawResultBitmap replaces the live display with a still image and ends that loop, and
 * drawViewfinder clears the image and starts it again.
 */
package jqs.d4.client.poster.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.camera.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the corner
 * marks of the viewfinder, partial transparency outside it, and the moving
 * scan line animation.
 * 
 */
public final class ViewfinderView extends View {

	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192,
			128, 64 };
	/**
	 * Delay in milliseconds between animation frames; 24 ms is about 41 frames per second.
	 */
	private static final long ANIMATION_DELAY = 24L;
	private static final int CURRENT_POINT_OPACITY = 0xA0;
	private static final int OPAQUE = 0xFF;

	private final Paint paint;
	/**
	 * When this is non-null, onDraw masks with resultColor and shows this image in the frame
	 * instead of the corners and the scan line.
	 */
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	private final int resultPointColor;
	private int scannerAlpha;
	private List<ResultPoint> possibleResultPoints;
	private List<ResultPoint> lastPossibleResultPoints;
	// 线条动画
	private int slideTop;
	private int slideBottom;
	private boolean slideBoundsSet;
	// 控制方向
	private boolean movingDown;

	// 边框的颜色
	private int shadowColor = 0;
	// 移动的颜色
	private int moveColor = 0;

	// 移动的速度
	private int movespeed = 0;
	// 移动的线条height
	private int moveHeight = 0;
	// 移动开始margin
	private int moveMargin = 0;

	// 四个角的长度
	private int conerLength = 0;
	// 四个角线条的粗度
	private int conerWidth = 0;
	// 四个角距离边框的间距
	private int conerMargin = 0;
	// 四个角的radius
	private int radius = 0;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		scannerAlpha = 0;
		possibleResultPoints = new ArrayList<ResultPoint>(5);
		lastPossibleResultPoints = null;
		movingDown = true;

		moveColor = Color.parseColor("#07c985");

		// getDimension returns density-scaled pixels as a float, and the int cast drops the
		// fraction, so 5.25 becomes 5.
		movespeed = (int) context.getResources().getDimension(
				R.dimen.DIMEN_5PX);
		moveHeight = (int) context.getResources().getDimension(
				R.dimen.DIMEN_4PX);
		conerLength = (int) context.getResources().getDimension(
				R.dimen.DIMEN_86PX);
		conerWidth = (int) context.getResources()
				.getDimension(R.dimen.DIMEN_6PX);
		conerMargin = (int) context.getResources().getDimension(
				R.dimen.DIMEN_8PX);
		// moveMargin insets the scan line from all four edges of the frame.
		moveMargin = (int) context.getResources().getDimension(
				R.dimen.DIMEN_44PX);
		radius = (int) context.getResources().getDimension(R.dimen.DIMEN_3PX);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// When the frame is null, the method returns before scheduling a repaint, so the animation
		// only starts after some later invalidate.
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null) {
			return;
		}

		// The slide bounds are fixed on the first draw that has a frame, so a later change to the
		// framing rectangle does not move them.
		if (!slideBoundsSet) {
			slideBoundsSet = true;
			slideTop = frame.top + 1;
			slideBottom = frame.bottom - 1;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four strips cover the areas above, left of, right of and below the frame; the +1 offsets
		// leave column frame.right and row frame.bottom unmasked.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE);
			// setAlpha keeps the mask colour's RGB but makes the paint fully opaque, so the bitmap
			// is drawn unscaled at the frame's top-left corner without the mask's transparency.
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			// 画线
			paint.setColor(moveColor);

			// 画四个角
			// 左上横
			RectF rect1 = new RectF();
			// Each bracket is two bars, conerLength long and conerWidth thick, inset conerMargin
			// from the frame; with a margin of 8 and a length of 86, this top-left horizontal bar
			// spans x from left+8 to left+94.
			rect1.left = frame.left + conerMargin;
			rect1.top = frame.top + conerMargin;
			rect1.right = frame.left + conerMargin + conerLength;
			rect1.bottom = frame.top + conerMargin + conerWidth;
			canvas.drawRoundRect(rect1, radius, radius, paint);
			// 右上横
			RectF rect2 = new RectF();
			rect2.left = frame.right - conerMargin - conerLength;
			rect2.top = frame.top + conerMargin;
			rect2.right = frame.right - conerMargin;
			rect2.bottom = frame.top + conerMargin + conerWidth;
			canvas.drawRoundRect(rect2, radius, radius, paint);
			// 左上竖
			RectF rect3 = new RectF();
			rect3.left = frame.left + conerMargin;
			rect3.top = frame.top + conerMargin;
			rect3.right = frame.left + conerMargin + conerWidth;
			rect3.bottom = frame.top + conerMargin + conerLength;
			canvas.drawRoundRect(rect3, radius, radius, paint);
			// 左下竖
			RectF rect4 = new RectF();
			rect4.left = frame.left + conerMargin;
			rect4.top = frame.bottom - conerMargin - conerLength;
			rect4.right = frame.left + conerMargin + conerWidth;
			rect4.bottom = frame.bottom - conerMargin;
			canvas.drawRoundRect(rect4, radius, radius, paint);
			// 右上竖
			RectF rect5 = new RectF();
			rect5.left = frame.right - conerMargin - conerWidth;
			rect5.top = frame.top + conerMargin;
			rect5.right = frame.right - conerMargin;
			rect5.bottom = frame.top + conerMargin + conerLength;
			canvas.drawRoundRect(rect5, radius, radius, paint);
			// 右下竖
			RectF rect6 = new RectF();
			rect6.left = frame.right - conerMargin - conerWidth;
			rect6.top = frame.bottom - conerMargin - conerLength;
			rect6.right = frame.right - conerMargin;
			rect6.bottom = frame.bottom - conerMargin;
			canvas.drawRoundRect(rect6, radius, radius, paint);
			// 左下横
			RectF rect7 = new RectF();
			rect7.left = frame.left + conerMargin;
			rect7.top = frame.bottom - conerMargin - conerWidth;
			rect7.right = frame.left + conerMargin + conerLength;
			rect7.bottom = frame.bottom - conerMargin;
			canvas.drawRoundRect(rect7, radius, radius, paint);
			// 右下横
			RectF rect8 = new RectF();
			rect8.left = frame.right - conerMargin - conerLength;
			rect8.top = frame.bottom - conerMargin - conerWidth;
			rect8.right = frame.right - conerMargin;
			rect8.bottom = frame.bottom - conerMargin;
			canvas.drawRoundRect(rect8, radius, radius, paint);

			// 画slideLIne 并且控制方向
			if (movingDown) {
				// The line moves a fixed 5 px per frame, which at the 24 ms delay is about 208 px
				// per second.
				slideTop += 5;
			} else {
				slideTop -= 5;
			}
			// Clamping at either end reverses the direction. With frame top 100, bottom 600 and
			// moveMargin 44, the line bounces between 139 and 556. The first frame moves it from
			// 101 to 106, which is below 139, so it snaps straight to the upper limit.
			if (slideTop >= (frame.bottom - moveMargin)) {
				slideTop = (frame.bottom - moveMargin);
				movingDown = false;
			} else if (slideTop <= (frame.top + moveMargin - 5)) {
				slideTop = frame.top + moveMargin - 5;
				movingDown = true;
			}
			// The bar spans the frame width less moveMargin on each side and is moveHeight tall,
			// so its bottom can reach frame.bottom - moveMargin + moveHeight.
			RectF rect = new RectF();
			rect.left = frame.left + moveMargin;
			rect.right = frame.right - moveMargin;
			rect.top = slideTop;
			rect.bottom = slideTop + moveHeight;
			paint.setColor(moveColor);
			canvas.drawRect(rect, paint);

			// Request another update at the animation interval, but only
			// repaint the framing rect, not the entire viewfinder mask.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
					frame.right, frame.bottom);
		}
	}

	/**
	 * Clearing the image makes the next onDraw return to the live overlay and restart the
	 * self-scheduled animation.
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Draw a bitmap instead of the live scanning display.
	 * 
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		// A non-null bitmap stops the animation loop, because onDraw schedules repaints only in
		// the branch without a bitmap.
		resultBitmap = barcode;
		invalidate();
	}

	/**
	 * The list was created with room for five entries, but as an ArrayList it grows past that as
	 * needed.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
