package com.rallera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

//======================================================================
public class DownService extends Service {

	/**
	 * Binding is refused: onBind returns null, so this can only be started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
//======================================================================
