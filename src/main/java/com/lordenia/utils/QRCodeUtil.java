package com.lordenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Codes drawn with zxing.
 */
public class QRCodeUtil {

	/**
	 * A CODE_128 barcode of contents, w by h pixels, black on white. With displayCode the contents
	 * are written under the bars. Returns null when the contents cannot be encoded (CODE_128
	 * takes ASCII only).
	 */
	public static Bitmap creatBarcode(Context context, String contents, int w, int h,
			boolean displayCode) {
		int textHeight = displayCode ? h / 5 : 0;
		int barHeight = h - textHeight;
		BitMatrix matrix;
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.MARGIN, 0);
			matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, w,
					barHeight, hints);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		int mw = matrix.getWidth();
		int mh = matrix.getHeight();
		int[] pixels = new int[mw * mh];
		for (int y = 0; y < mh; y++) {
			for (int x = 0; x < mw; x++) {
				pixels[y * mw + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(mw, mh + textHeight, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		bitmap.setPixels(pixels, 0, mw, 0, 0, mw, mh);
		if (displayCode) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			paint.setTextSize(textHeight * 0.7f);
			paint.setTextAlign(Paint.Align.CENTER);
			new Canvas(bitmap).drawText(contents, mw / 2f, mh + textHeight * 0.8f, paint);
		}
		return bitmap;
	}
}
