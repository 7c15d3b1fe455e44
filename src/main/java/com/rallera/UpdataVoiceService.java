/*
 * A service that does no work of its own: it refuses binding and keeps Service's default start
 * handling.
 */
package com.rallera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

//======================================================================
public class UpdataVoiceService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
//======================================================================
