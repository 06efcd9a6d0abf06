/*
 * Wraps the single camera for barcode scanning: init must run once before get returns non-null,
 * openDriver opens the device and attaches the surface, startPreview begins the preview, and
 * requestPreviewFrame and requestAutoFocus each arm a one-shot callback whose result is posted as
 * a message to the caller's handler. stopPreview drops both pending handlers so late callbacks are
 * ignored, and closeDriver releases the device. Frames come in the camera's landscape orientation;
 * buildLuminanceSource turns them upright in portrait and crops them to the framing rectangle,
 * which is laid out in screen pixels.
 */
package jqs.d4.client.poster.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 摄像头管理：打开/关闭摄像头、预览、取帧、对焦和闪光灯（单例）。
 * 竖屏时预览转 90 度，取到的帧也转成竖向再解码。
 */
public final class CameraManager implements Camera.PreviewCallback, Camera.AutoFocusCallback {

	private static final long AUTO_FOCUS_INTERVAL = 1500L;
	private static CameraManager cameraManager;

	private final Point screen;
	private final boolean portrait;
	private Camera camera;
	private Point preview;
	private Rect framingRect;
	private boolean previewing;
	private Handler previewHandler;
	private int previewMessage;
	private Handler autoFocusHandler;
	private int autoFocusMessage;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screen = new Point(metrics.widthPixels, metrics.heightPixels);
		// Orientation is fixed from the screen size at construction; a later rotation does not
		// change it.
		portrait = screen.x < screen.y;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			// The preview size is read once from the default parameters; every frame is later
			// reported with this width and height.
			Camera.Size size = camera.getParameters().getPreviewSize();
			preview = new Point(size.width, size.height);
			if (portrait) {
				camera.setDisplayOrientation(90);
			}
		}
		// The surface is attached on every call, so a recreated holder reuses the camera that is
		// already open.
		camera.setPreviewDisplay(holder);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// previewing is reset so that startPreview works again after the next openDriver.
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewHandler = null;
			autoFocusHandler = null;
			previewing = false;
		}
	}

	/** 取下一帧预览，数据以 what 消息（arg1/arg2 为宽/高）发给 handler。 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = what;
			// One-shot callback: exactly one frame is delivered per request, so each further frame
			// needs another call.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (previewHandler != null) {
			previewHandler.obtainMessage(previewMessage, preview.x, preview.y, data).sendToTarget();
			// Cleared after sending, so a stray second callback, or one arriving after
			// stopPreview, posts nothing.
			previewHandler = null;
		}
	}

	/** 对焦一次，结束后隔 1.5 秒把 what 消息发给 handler。 */
	public void requestAutoFocus(Handler handler, int what) {
		if (camera != null && previewing) {
			autoFocusHandler = handler;
			autoFocusMessage = what;
			camera.autoFocus(this);
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (autoFocusHandler != null) {
			// The delay spaces focus attempts 1.5 s apart when the handler answers by calling
			// requestAutoFocus again; success travels as the message obj.
			autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL);
			autoFocusHandler = null;
		}
	}

	/** 屏幕中央的扫描框（屏幕坐标）。 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			// On a 1080x1920 screen: width min(480, 810) = 480, height min(360, 1440) = 360, left
			// 300, top 780; the 240 floor applies only to a side below 320 pixels.
			int width = Math.max(240, Math.min(480, screen.x * 3 / 4));
			int height = Math.max(240, Math.min(360, screen.y * 3 / 4));
			int left = (screen.x - width) / 2;
			int top = (screen.y - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
		}
		return framingRect;
	}

	/** 把一帧 NV21 预览数据（竖屏时先顺时针转 90 度）裁成扫描框对应的区域。 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		if (portrait) {
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Only the width*height luminance plane is copied; the chroma bytes after it
					// are dropped. Pixel (x, y) moves to row x, column height-1-y, a clockwise
					// quarter turn.
					rotated[x * height + height - y - 1] = data[x + y * width];
				}
			}
			data = rotated;
			int t = width;
			width = height;
			height = t;
		}
		Rect rect = getFramingRect();
		// The rectangle is scaled from screen to frame by plain ratios, e.g. a 1920x1080 frame
		// turned to 1080x1920 on a 1080x1920 screen keeps it unchanged; differing aspect ratios
		// stretch it.
		int left = rect.left * width / screen.x;
		int top = rect.top * height / screen.y;
		return new PlanarYUVLuminanceSource(data, width, height, left, top,
				rect.right * width / screen.x - left, rect.bottom * height / screen.y - top, false);
	}

	public void openLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void offLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	/**
	 * Does nothing without an open camera; the parameters are read, changed and written back, as
	 * the Camera API requires.
	 */
	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
