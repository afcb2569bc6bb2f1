package com.ralrotix.kongchepei.image;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.network.http.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a photo saved in the disk cache (GroupPhoto.saveImage/saveVideo) to the file server
 * under its key, on behalf of a user (the mobile number or waybill number). A video uploads its
 * thumbnail under the file service and the video under the video service. The listener gets the
 * photo's download URL, or the error.
 */
public class PhotoUploadTask extends AsyncTask<Void, Void, String> {
	private final Context context;
	private final String user;
	private final GroupPhoto photo;
	private final PhotoUploadListener listener;
	/**
	 * Set in the background and read in onPostExecute, which AsyncTask runs afterwards.
	 */
	private boolean succeed = false;

	public PhotoUploadTask(Context context, String user, GroupPhoto photo, PhotoUploadListener listener) {
		this.context = context;
		this.user = user;
		this.photo = photo;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			if (photo.isVideo) {
				String key = photo.getVideoKey();
				// Both uploads use the video key; the thumbnail goes first, and if it fails the
				// video is not sent.
				upload(StringResources.UploadFileServiceURL, key, photo.getFile());
				upload(StringResources.UploadVideoServiceURL, key, photo.getVideoFile());
			} else {
				upload(StringResources.UploadFileServiceURL, photo.getKey(), photo.getFile());
			}
			succeed = true;
			// Returned only when every upload succeeded.
			return photo.getFullUrl();
		} catch (IOException e) {
			return e.getMessage();
		}
	}

	private void upload(int serviceUrlId, String key, File file) throws IOException {
		// A missing file fails before any connection is opened.
		if (file == null || !file.exists()) {
			throw new IOException("no file for " + key);
		}
		// The service string takes the key and then the user as its format arguments.
		String url = AppConfig.getInstance().getHttpUrl() + context.getString(serviceUrlId, key, user);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// Fixed-length mode streams the body instead of buffering the whole file in memory.
			conn.setFixedLengthStreamingMode((int) file.length());
			InputStream in = new FileInputStream(file);
			OutputStream out = conn.getOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			// Only 200 counts; any other code, 201 included, fails the upload.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("upload of " + key + " answered " + code);
			}
		} finally {
			conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String message) {
		listener.onUploadResult(succeed, message);
	}
}
