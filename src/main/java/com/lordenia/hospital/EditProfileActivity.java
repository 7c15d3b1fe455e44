/*
 * Changes the user's avatar. Tapping image_head asks the system for an image. onActivityResult
 * copies the picked content into the cache directory as <memid>.jpg, and uploadPic sends that file
 * under "usericon". Only when the upload answers resultcode 1 does changeusericon register the
 * file name. That reply's "data" URL is stored in the cached user and shown in image_head.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.User;
import com.lordenia.ui.CircleUserImageViews;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.FileUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.OnResultReturnListener2;
import com.rentatec.thm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改头像：从相册选一张图，上传后设为用户头像
 */
public class EditProfileActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult matches against to recognise the image pick.
	 */
	private static final int PICK_IMAGE = 1;
	private CircleUserImageViews image_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editprofile2);
		inittitlebar();
		initview();
	}

	private void initview() {
		image_head = (CircleUserImageViews) findViewById(R.id.image_head);
		// Shows the current avatar. This reads the user directly, so the page expects a signed-in
		// user.
		image_head.setImageUrl2(Global.getUserInstance().getImageurl());
		aq.find(R.id.image_head).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(i, PICK_IMAGE);
			}
		});
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("修改头像");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no data URI, is ignored without a message.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// 上传文件名：会员号.jpg
			String filename = Global.getUserInstance().getMemid() + ".jpg";
			File file = copyToFile(data.getData(), filename);
			if (file == null) {
				showToast("读取图片失败");
			} else {
				uploadPic(file, filename);
			}
		}
	}

	/**
	 * 把选中的图片复制到缓存目录，上传用
	 */
	private File copyToFile(Uri uri, String filename) {
		// The file name depends only on the member id, so each new pick overwrites the previous
		// copy in the cache directory.
		File file = new File(FileUtils.getCaches(), filename);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Returning from inside try still runs finally, which closes both streams.
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while opening, reading or writing yields null, which onActivityResult
			// reports as 读取图片失败.
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	private void uploadPic(final File file, final String filename) {
		Global.uploadPic(aq, "usericon", filename, file, new OnResultReturnListener2() {

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// optInt gives 0 when resultcode is absent, so such a response counts as a
					// failure and shows msg, which is empty if missing.
					if (json.optInt("resultcode") == 1) {
						changeusericon(file, filename);
					} else {
						showToast(json.optString("msg"));
					}
				} catch (JSONException e) {
					// A reply that is not JSON also counts as a failed upload.
					showToast("上传失败");
				}
			}

			@Override
			public void onError(MAppException e) {
				showToast("上传失败");
			}
		});
	}

	private void changeusericon(final File file, String filename) {
		Global.changeusericon(aq, filename, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject json) {
				// data 为新头像地址，存进用户信息，“我”页面返回时显示
				User user = Global.getUserInstance();
				// "data" is the new avatar URL. It is written to the user cache keyed by memid so
				// later reads of the user see it.
				user.setImageurl(json.optString("data"));
				Global.writeCachedUserInfo(user.getMemid(), user);
				image_head.setImageUrl2(user.getImageurl());
				showToast("头像修改成功");
			}
		});
	}
}
