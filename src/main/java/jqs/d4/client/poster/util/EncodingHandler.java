/*
 * Encodes text as a UTF-8 QR code and paints it into a black-on-white ARGB bitmap, one pixel per
 * matrix cell.
 */
package jqs.d4.client.poster.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * 生成二维码图片。
 */
public class EncodingHandler {

	// 图片大小取编码结果的大小（请求的大小为 0 时即最小尺寸）
	public static Bitmap createQRCode(String content, int widthAndHeight) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
		// The size comes from the matrix, not from the request. The writer returns a larger matrix
		// when the requested size cannot hold the code.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The index is row-major: cell (x, y) lands at y * width + x. For example, (3, 2)
				// in a matrix of width 25 goes to index 53.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
