/*
 * Uploads files and images as multipart HTTP POSTs on new threads and reports the results to an
 * HttpCallback. Each public upload method stores requestCode and starts a task. The task calls one
 * of the upload methods here, which sets fileUrl from the reply, copies it into resultUrls and
 * messages handler. UploadHandler then calls HttpSucceed with resultUrls, or HttpFail, on
 * handler's thread. fileUrl, resultUrls and requestCode belong to the instance, so only one upload
 * should run at a time per instance.
 */
package com.zenlaria.okhttp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UploadService {

	/**
	 * Message codes that tasks send to handler.
	 */
	public static final int UPLOAD_SUCCESS = 291;
	public static final int UPLOAD_FAIL = 292;

	HttpCallback listener;

	public UploadService(HttpCallback listener) {
		this.listener = listener;
	}

	/**
	 * The URL, or for WeChat uploads the media_id, read from the most recent successful reply.
	 */
	String fileUrl;
	/**
	 * The value passed to HttpSucceed: either one URL or several joined with "<|>".
	 */
	String resultUrls;
	int requestCode;
	/**
	 * Created along with the instance and bound to the constructing thread's looper.
	 */
	Handler handler = new UploadHandler(this);

	// 文件上传
	public void uploadFileToServer(final File uploadFile, final int requestCode, final String type) {
		this.requestCode = requestCode;
		new Thread(new FileUploadTask(this,uploadFile,type)).start();
	}

	// 多张图片上传
	public void uploadListToServer(final List<String> filePaths, final float targetWidth, final String type, final int requestCode) {
		this.requestCode = requestCode;
		new Thread(new ListUploadTask(this,filePaths,targetWidth,type)).start();
	}

	// 按路径上传照片
	public void uploadBitmapToServer(final String filePath, final float targetWidth, final int requestCode, final String type, final String fileName) {
		this.requestCode = requestCode;
		new Thread(new PathBitmapUploadTask(this,filePath,targetWidth,type,fileName)).start();
	}


	/**
	 * A reply that cannot be parsed or lacks data.fileUrl gives false; otherwise status 200
	 * decides the result.
	 */
	boolean uploadFile(String uploadUrl, File imgFile, String filename) throws IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(uploadUrl);

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		// The file goes in the "Filedata" part, next to its name and a millisecond timestamp.
		builder.addBinaryBody("Filedata", imgFile);
		builder.addTextBody("fileName", filename);
		builder.addTextBody("timeStamp", String.valueOf(new Date().getTime()));
		httpPost.setEntity(builder.build());
		HttpResponse response = httpClient.execute(httpPost);

		String result = EntityUtils.toString(response.getEntity()); 
		try {
			JSONObject json = new JSONObject(result);
			// The "data" field is read as a string and parsed again as a JSON object, which must
			// contain fileUrl.
			json = new JSONObject(json.getString("data"));
			fileUrl = json.getString("fileUrl");
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}

		// The status is checked only after parsing, so a non-200 reply that still holds fileUrl
		// overwrites fileUrl but returns false.
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == 200) {
			return true;
		}
		return false;
	}

	final boolean uploadImageFile(String uploadUrl, String imagePath, float targetWidth, String type, String fileName) throws ClientProtocolException, IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(uploadUrl);

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode reads the width without loading any pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		// Images wider than 750 px are re-decoded scaled to targetWidth and sent as JPEG. Narrower
		// ones are sent as the original file.
		if (opts.outWidth > 750) {
			Bitmap bitmap = BitmapUtils.decodeScaledBitmap(imagePath, targetWidth);
			byte[] data = Bitmap2Bytes(bitmap);
			// The re-encoded bytes are sent as image/jpeg with ".jpg" as the part's file name.
			builder.addBinaryBody("Filedata", data, ContentType.create("image/jpeg"), ".jpg");
		} else {
			builder.addBinaryBody("Filedata", new File(imagePath));
		}
		builder.addTextBody("fileName", fileName);
		builder.addTextBody("type", type);
		builder.addTextBody("timeStamp", String.valueOf(new Date().getTime()));
		httpPost.setEntity(builder.build());
		HttpResponse response = httpClient.execute(httpPost);

		String result = EntityUtils.toString(response.getEntity());
		try {
			JSONObject json = new JSONObject(result);
			json = new JSONObject(json.getString("data"));
			fileUrl = json.getString("fileUrl");
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		// Succeeds only when the reply has data.fileUrl and the status is 200.
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == 200) {
			return true;
		}
		return false;
	}

	// 图片上传
	public void uploadBitmapToServer2(final Bitmap bm, final int requestCode, final String type) {
		this.requestCode = requestCode;
		new Thread(new BitmapUploadTask(this,bm,type)).start();
	}

	/**
	 * Encodes the bitmap through Bitmap2Bytes and sends it without scaling, together with the name
	 * and a timestamp.
	 */
	boolean uploadBitmap(String uploadUrl, Bitmap bitmap, String filename) throws ClientProtocolException, IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(uploadUrl);

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		byte[] data = Bitmap2Bytes(bitmap);
		builder.addBinaryBody("Filedata", data, ContentType.create("image/jpeg"), ".jpg");

		builder.addTextBody("fileName", filename);
		builder.addTextBody("timeStamp", String.valueOf(new Date().getTime()));
		httpPost.setEntity(builder.build());
		HttpResponse response = httpClient.execute(httpPost);
		String result = EntityUtils.toString(response.getEntity());
		try {
			JSONObject json = new JSONObject(result);
			json = new JSONObject(json.getString("data"));
			fileUrl = json.getString("fileUrl");
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == 200) {
			return true;
		}
		return false;
	}

	// 图片上传到微信
	public void uploadBitmapToWX(final String path, final float targetWidth, final int requestCode, final String accessToken) {
		this.requestCode = requestCode;
		new Thread(new WXMediaUploadTask(this,path,targetWidth,accessToken)).start();
	}


	/**
	 * Uses the same 750 px width rule as uploadImageFile, but sends the image in a "media" part
	 * with type "image". It returns true only when the reply contains media_id and the status is
	 * 200.
	 */
	final boolean uploadImageToWX(String uploadUrl, String imagePath, float targetWidth, String accessToken) throws ClientProtocolException, IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(uploadUrl);

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		if (opts.outWidth > 750) {
			Bitmap bitmap = BitmapUtils.decodeScaledBitmap(imagePath, targetWidth);
			byte[] data = Bitmap2Bytes(bitmap);
			builder.addBinaryBody("media", data, ContentType.create("image/jpeg"), ".jpg");
		} else {
			builder.addBinaryBody("media", new File(imagePath));
		}
		builder.addTextBody("type", "image");
		builder.addTextBody("access_token", accessToken);
		httpPost.setEntity(builder.build());
		HttpResponse response = httpClient.execute(httpPost);

		String result = EntityUtils.toString(response.getEntity());
		try {
			JSONObject json = new JSONObject(result);
			// A reply without media_id, or one that is not JSON, returns false even on status 200.
			if(!json.isNull("media_id")){
				fileUrl = json.getString("media_id");
			}else{
				return false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		boolean isSucceed = false;
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == 200) {
			isSucceed = true;
		}
		return isSucceed;
	}

	/**
	 * JPEG at quality 70, encoded in memory.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		return baos.toByteArray();
	}

	/**
	 * Each successful item triggers its own success callback, as handled in WXListUploadTask.
	 */
	public void uploadListToWX(final List<String> filePaths, final float targetWidth, final int requestCode, final String accessToken) {
		this.requestCode = requestCode;
		new Thread(new WXListUploadTask(this,filePaths,targetWidth,accessToken)).start();
	}
}
