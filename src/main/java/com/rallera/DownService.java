/*
 * Works as a start-only service: each start reads a URL, downloads it into the external cache
 * directory, then launches a view intent typed as an Android package archive. onBind returns null,
 * so clients cannot bind.
 */
package com.rallera;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

//======================================================================
/**
 * Downloads the update package at the "url" extra, then offers it to the package installer.
 */
public class DownService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String url = intent.getStringExtra("url");
		// The file takes the URL's last path segment as its name, so ".../files/app.apk" is saved
		// as "app.apk".
		File target = new File(getExternalCacheDir(), url.substring(url.lastIndexOf('/') + 1));
		new AQuery(this).download(url, target, new AjaxCallback<File>() {
			@Override
			public void callback(String url, File file, AjaxStatus status) {
				if (file != null) {
					startActivity(new Intent(Intent.ACTION_VIEW)
							.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				// stopSelf with this start id stops the service only if no later start has
				// arrived, so overlapping downloads keep it alive until the last one finishes.
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

}
//======================================================================
