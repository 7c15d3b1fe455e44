/*
 * Keeps the text and width from the constructor and builds the QR bitmap in onCreate, after the
 * layout is set. When the text is null or empty, the width is not positive, or encoding throws, no
 * bitmap is made. The image view then keeps what the layout gives it, while the text line is still
 * filled in.
 */
package com.lordenia.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rentatec.thm.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog (dialog_erweima) showing a QR code of the given text, width pixels square, with the text
 * under it. Back or an outside tap closes it.
 */
public class ErweimaDialog extends Dialog {

	private String content;
	private int width;

	public ErweimaDialog(Context context, String content, int width) {
		super(context, R.style.Translucent_NoTitle);
		this.content = content;
		this.width = width;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_erweima);
		((TextView) findViewById(R.id.txt)).setText(content);
		Bitmap bitmap = createQRCode(content, width);
		if (bitmap != null) {
			((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
		}
	}

	private static Bitmap createQRCode(String text, int size) {
		if (text == null || text.length() == 0 || size <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII text be encoded, and a margin of 1 module keeps the white border
		// round the code thin.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Each set module becomes an opaque black pixel and each clear one opaque
					// white. The pixels go row by row into a flat array with w entries per row.
					pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
