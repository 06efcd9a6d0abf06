/*
 * Runs the barcode scan loop. The camera sends a preview frame to a handler on its own "decode"
 * thread, and decode() runs zxing on that frame there. The result comes back as a decode_succeeded
 * or decode_failed message to this handler, on the thread that created it. A failure asks for the
 * next frame at once. A success parks the loop in SUCCESS until restartPreviewAndDecode() is
 * called. The state field controls both the autofocus repeats and the restarts, and
 * quitSynchronously() ends the loop by stopping the preview and joining the decode thread.
 */
package jqs.d4.client.poster.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.activity.CaptureActivity;
import jqs.d4.client.poster.camera.CameraManager;

/**
 * 扫描界面的消息循环：预览帧在解码线程里用 zxing 解码，结果回到主线程交给 CaptureActivity。
 * 每次解码成功后暂停，等 restartPreviewAndDecode() 再取下一帧。
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * PREVIEW lasts while a frame is requested or being decoded. SUCCESS lasts from a hit until a
	 * restart. DONE is set once quitSynchronously() has run. Only PREVIEW keeps autofocus
	 * repeating.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	/**
	 * Receives the R.id.decode frames from the camera: message.obj holds the frame bytes, and arg1
	 * and arg2 hold its width and height.
	 */
	private final Handler decodeHandler;
	private State state;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		// The hints are set on the shared reader once; every decode() call on the decode thread
		// then reuses them.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// 默认识别一维码（运单号）和二维码
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
				? EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
						BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
						BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR, BarcodeFormat.QR_CODE)
				: decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread.start();
		// The thread is started first so that getLooper() has a looper to return. The callback
		// returns true, which marks the message as handled.
		decodeHandler = new Handler(decodeThread.getLooper(), message -> {
			decode((byte[]) message.obj, message.arg1, message.arg2);
			return true;
		});
		// SUCCESS is set first because restartPreviewAndDecode() does nothing in any other state.
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	/** 解码线程上运行：成功发 decode_succeeded（带 Result），否则发 decode_failed。 */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					CameraManager.get().buildLuminanceSource(data, width, height))));
		} catch (ReaderException e) {
			// 这一帧没有可识别的码
		} finally {
			// The reset runs in finally, so nothing from this frame, decoded or not, carries over
			// to the next one.
			reader.reset();
		}
		// Posting to this handler moves the result off the decode thread before the activity sees
		// it.
		if (result != null) {
			obtainMessage(R.id.decode_succeeded, result).sendToTarget();
		} else {
			sendEmptyMessage(R.id.decode_failed);
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.auto_focus:
			// Each focus result comes back as auto_focus, and focus is requested again only while
			// scanning. After a success or a quit, the focusing stops.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.decode_succeeded:
			state = State.SUCCESS;
			// The state stays SUCCESS, so no new frame is requested until the activity calls
			// restartPreviewAndDecode().
			activity.handleDecode((Result) message.obj, null);
			break;
		case R.id.decode_failed:
			state = State.PREVIEW;
			// A frame with no code loops straight back to request another preview frame for the
			// decode thread.
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
			break;
		default:
			break;
		}
	}

	public void quitSynchronously() {
		// DONE is set first so that an auto_focus message still in flight does not request focus
		// again.
		state = State.DONE;
		CameraManager.get().stopPreview();
		// quit() followed by join() waits for the decode thread to end, so no decode() runs after
		// this method returns.
		decodeThread.quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// 继续清理
		}
		// Results the decode thread posted before it stopped are dropped, so the activity gets no
		// decode callback after quitting.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	public void restartPreviewAndDecode() {
		// The guard makes extra calls harmless while a scan is already running or after a quit.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			activity.drawViewfinder();
		}
	}
}
