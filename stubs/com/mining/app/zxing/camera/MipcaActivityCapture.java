// Stand-in for the zxing camera scanner activity (camera capture code, not available here): it
// scans nothing and returns at once with RESULT_CANCELED and no "result" extra.
package com.mining.app.zxing.camera;

import android.app.Activity;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
