/*
 * Lets the user authenticate a patient with two ID-card pictures. Each picture is picked from the
 * gallery, with request code 1 for the front and 2 for the back. It is copied into the cache
 * folder as id_1.jpg or id_2.jpg and uploaded through Global.uploadPic. A picture is shown, and
 * its file name kept in imagename1 or imagename2, only when the upload answers resultcode 1. The
 * OK button needs both names before Global.patientauthen sends them with the patient id, and a
 * successful answer closes the screen.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.FileUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.OnResultReturnListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊人实名认证：上传身份证正、反面照片后提交认证。extra "id" 为就诊人 patientid
 */
public class AuthenticationActivity extends BaseActivity {
	private String id;
	/** 已上传的两张图片的文件名，未上传时为 null */
	private String imagename1, imagename2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		// The patient id from the starting intent; it names both uploaded files and is sent with
		// the authentication.
		id = getIntent().getStringExtra("id");
		inittitlebar();
		initview();
	}

	private void initview() {
		aq.find(R.id.image1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pick(1);
			}
		});
		aq.find(R.id.image2).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pick(2);
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both names stay null until their upload succeeds, so when both are missing the
				// front side is asked for first.
				if (imagename1 == null) {
					showToast("请上传身份证正面照片");
				} else if (imagename2 == null) {
					showToast("请上传身份证反面照片");
				} else {
					patientauthen();
				}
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
		titlebar_title.setText("实名认证");
	}

	/**
	 * 从相册选图，requestCode 1 为正面，2 为反面
	 */
	private void pick(int which) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		// The side number doubles as the request code, so onActivityResult can tell which picture
		// came back.
		startActivityForResult(i, which);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled pick and a result without a content Uri are ignored,
		// and nothing changes.
		if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// 上传文件名：就诊人号_1.jpg / 就诊人号_2.jpg
			String filename = id + "_" + requestCode + ".jpg";
			File file = copyToFile(data.getData(), filename);
			if (file == null) {
				showToast("读取图片失败");
			} else {
				// For patient "P7" and the back picture this sends "P7_2.jpg", the same name as
				// the cached copy.
				uploadPic(requestCode, file, filename);
			}
		}
	}

	/**
	 * 把选中的图片复制到缓存目录，上传用
	 */
	private File copyToFile(Uri uri, String filename) {
		// The name is fixed by patient and side, so picking the same side again overwrites the
		// earlier copy.
		File file = new File(FileUtils.getCaches(), filename);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure gives null, which onActivityResult turns into a toast instead of an
			// upload.
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	private void uploadPic(final int which, final File file, final String filename) {
		Global.uploadPic(aq, "patientauthen", filename, file, new OnResultReturnListener2() {

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// MAjaxCallback2 hands over raw text without looking at resultcode, so the
					// code is read here.
					if (json.optInt("resultcode") == 1) {
						// 上传成功后显示该图片
						ImageView iv = (ImageView) findViewById(which == 1 ? R.id.image1 : R.id.image2);
						iv.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
						// The name is recorded only after a successful upload, so OK cannot submit
						// a picture the server never got.
						if (which == 1) {
							imagename1 = filename;
						} else {
							imagename2 = filename;
						}
					} else {
						// On another code the server's msg is shown and the names are left as they
						// were, so an earlier successful upload of this side still counts.
						showToast(json.optString("msg"));
					}
				} catch (JSONException e) {
					showToast("上传失败");
				}
			}

			@Override
			public void onError(MAppException e) {
				showToast("上传失败");
			}
		});
	}

	private void patientauthen() {
		Global.patientauthen(aq, id, imagename1, imagename2, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject json) {
				// 返回就诊人详情，详情页 onResume 重新读取认证状态
				showToast("提交成功");
				// Ends this screen and returns to the one that opened it.
				finish();
			}
		});
	}
}
