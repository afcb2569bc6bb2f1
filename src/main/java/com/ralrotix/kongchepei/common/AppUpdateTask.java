/*
 * Asks a server whether a newer app build exists and, if so, offers it, downloads the APK and
 * passes it to the system installer. As an AsyncTask it runs onPreExecute (a spinner unless
 * silent), then doInBackground into checkUpdate and fetchUpdateInfo, which set latestVersion,
 * downloadUrl, updateAvailable and responseReceived. onPostExecute then calls handleCheckResult,
 * which shows the confirm dialog or a toast. Confirming calls startDownload, which runs
 * downloadApk on a DownloadThread; the cancelled flag is shared with DownloadCancelListener and
 * polled by the copy loop. If a callback is set, it hears each check outcome on the background
 * thread.
 */
package com.ralrotix.kongchepei.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserMoneyTree;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateTask extends AsyncTask {
	private String currentVersionName;
	private int currentVersionCode;
	boolean cancelled;
	private boolean updateAvailable;
	private String latestVersion;
	/**
	 * handleCheckResult reads this to choose between the "already latest" toast and the "request
	 * failed" toast.
	 */
	private boolean responseReceived = false;
	private boolean silentMode;
	/**
	 * Sent in the check URL: 1 dispatcher, 2 driver, 3 shipper, 4 the money-tree user; it stays 0
	 * when the logged-in user matches none of these.
	 */
	private int userRoleCode;
	ProgressDialog progressDialog;
	UpdateCallback callback;
	Context context;
	String downloadUrl;
	Handler uiHandler;
	private String updateMessage;
	

	/**
	 * If the package lookup fails, currentVersionName stays null and currentVersionCode stays 0.
	 * The link text and role code come from the logged-in user's class, and uiHandler on the main
	 * looper lets worker threads post toasts.
	 */
	public AppUpdateTask(Context context, boolean silentMode) {
		super();
		this.context = context;
		PackageInfo pinfo;
		try {
			String packageName = context.getPackageName();
			pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
			currentVersionName = pinfo.versionName;
			currentVersionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		this.silentMode = silentMode;
		JFUser currentLoginUser = JFUserFactory.getInstance().getCurrentLoginUser();
		if(currentLoginUser instanceof JFUserDriver) {
			this.updateMessage = "<a href=\"http://www.downloads.example/apk/s.apk\">http://www.downloads.example</a>";
			this.userRoleCode = 2;
		} else if (currentLoginUser instanceof JFUserDispatcher) {
			this.updateMessage = "<a href=\"http://www.downloads.example/apk/g.apk\">http://www.downloads.example</a>";
			this.userRoleCode = 1;
		} else if (currentLoginUser instanceof JFUserShipper) {
			this.updateMessage = "<a href=\"http://www.downloads.example/apk/h.apk\">http://www.downloads.example</a>";
			this.userRoleCode = 3;
		} else if (currentLoginUser instanceof JFUserMoneyTree) {
			this.updateMessage = "<a href=\"http://www.downloads.example/apk/h.apk\">http://www.downloads.example</a>";
			this.userRoleCode = 4;
		}
		uiHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Formats verupdate_desc with latestVersion and the role's link; confirming goes to
	 * UpdateConfirmListener, and any exception while building or showing the dialog is swallowed.
	 */
	private void showUpdateDialog() {
		try{
			ConfirmDialog dialog = new ConfirmDialog(context, 
					StringResources.update, StringResources.menu_cancel,0,false);
			String message = context.getString(StringResources.verupdate_desc, 
					latestVersion, this.updateMessage);
			dialog.setMessage(message);
			dialog.setTitle(StringResources.verupdate_title);
			dialog.setOnConfirmListener(new UpdateConfirmListener(this, dialog));
			dialog.show();
		} catch (Exception ex) {
		}
		
	}

	/**
	 * Free space is availBlocks * blockSize; for example 5000 * 4096 = 20480000 bytes is above the
	 * 10 * 1024 * 1024 = 10485760 limit. External storage is tried first; next the system root
	 * partition is measured, and on success the private local cache folder is returned. Otherwise
	 * it posts a low-memory toast that depends on whether external storage was mounted, and
	 * returns null.
	 */
	public File getDownloadDir() {
		boolean externalFailed = false;
		File localDir = Environment.getExternalStorageDirectory();

		// test if external storage is mounted.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			externalFailed = false;
		} else {
			externalFailed = true;
		}

		if (!externalFailed) {
			StatFs statFs = new StatFs(localDir.getPath());
			long availBlocks = statFs.getAvailableBlocks();
			long blockSize = statFs.getBlockSize();
			long availSize = availBlocks * blockSize;
			if (availSize > 10 * 1024 * 1024) {
				return AppConfig.getInstance().getSoftwareDir();
			}
		}

		// if external storage failed or not enough, we try local storage
		localDir = Environment.getRootDirectory();
		StatFs statFs = new StatFs(localDir.getPath());
		long availBlocks = statFs.getAvailableBlocks();
		long blockSize = statFs.getBlockSize();
		long availSize = availBlocks * blockSize;
		if (availSize > 10 * 1024 * 1024) {
			return AppConfig.getInstance().getLocalCacheDir();
		}

		if (!externalFailed) {
			uiHandler.post(new MemoryLowToast(this));
		} else {
			uiHandler.post(new LocalMemoryLowToast(this));
		}
		return null;
	}

	/**
	 * The target is update<latestVersion>.apk; bytes stream into a .temp file 1 KB at a time while
	 * the progress bar advances, with the dialog's maximum set to the reported content length.
	 */
	public File downloadApk(String downloadUrl, ProgressDialog pd)
			throws IOException {
		File tempFile = null;
		File downloadFile = null;
		InputStream inputStream = null;
		BufferedInputStream bufferedInputStream = null;
		FileOutputStream fileOutputStream = null;
		File downloadDir = getDownloadDir();
		if (downloadDir == null) {
			return null;
		}
		downloadFile = new File(downloadDir,
				"update" + latestVersion + ".apk");

		URL url = new URL(downloadUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		int length = conn.getContentLength();
		pd.setMax(length);

		// An existing file of exactly the advertised length is reused without downloading again.
		if (downloadFile.exists() && downloadFile.length() == length) {
			AppLogger.debug(downloadFile.getAbsolutePath() + " already exists.");
			conn.disconnect();
			pd.setProgress(length);
			return downloadFile;
		}

		inputStream = conn.getInputStream();
		tempFile = new File(downloadDir,
				"update" + latestVersion + ".temp");
		if (tempFile.exists()) {
			tempFile.delete();
		}
		fileOutputStream = new FileOutputStream(tempFile);
		bufferedInputStream = new BufferedInputStream(inputStream);
		int downloaded = 0;
		byte[] buffer = new byte[1024];
		int len;
		while ((len = bufferedInputStream.read(buffer)) != -1) {
			// Cancel is checked after each read; the partial .temp file is left in place.
			if (cancelled) {
				break;
			}
			fileOutputStream.write(buffer, 0, len);
			downloaded += len;
			pd.setProgress(downloaded);
		}
		fileOutputStream.flush();
		fileOutputStream.close();
		bufferedInputStream.close();
		inputStream.close();
		// Renaming only when not cancelled means a cut-off download never takes the .apk name that
		// the reuse check looks for.
		if (!cancelled) {
			tempFile.renameTo(downloadFile);
		}
		conn.disconnect();
		AppLogger.debug(downloadFile.getAbsolutePath() + " saved successfully.");
		return downloadFile;
	}

	/**
	 * The params are ignored. Network and JSON failures are reported as (false, false) and clear
	 * updateAvailable, and the result is always null.
	 */
	protected Void checkUpdate(String... params) {
		try {
			fetchUpdateInfo();
		} catch (ClientProtocolException e) {
			if (callback != null) {
				callback.onUpdateStatus(false, false, null, null);
			}
			e.printStackTrace();
			updateAvailable = false;
		} catch (IOException e) {
			if (callback != null) {
				callback.onUpdateStatus(false, false, null, null);
			}
			e.printStackTrace();
			updateAvailable = false;
		} catch (JSONException e) {
			if (callback != null) {
				callback.onUpdateStatus(false, false, null, null);
			}
			e.printStackTrace();
			updateAvailable = false;
		}

		return null;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity, as it
	 * is called from DownloadThread.
	 */
	protected void installApk(File downloadFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(downloadFile),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Runs on the UI thread. The spinner is dismissed only in non-silent mode, because only then
	 * was it created, and toasts appear only when no callback is set.
	 */
	protected void handleCheckResult(Void result) {
		if (!silentMode) {
			progressDialog.dismiss();
		}
		if (updateAvailable) {
			showUpdateDialog();
		} else {
			if (callback == null && !silentMode) {
				if (responseReceived) {
					Toast.makeText(context, context.getString(StringResources.toast_version_latest),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getString(StringResources.requestfail),
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}
	

	/**
	 * cancelled is reset before the thread starts so that an earlier cancel does not stop this
	 * download at once.
	 */
	protected void startDownload() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(context.getString(StringResources.downloading));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setButton(DialogInterface.BUTTON3, 
				context.getString(StringResources.menu_cancel), new DownloadCancelListener(this, dialog));
		dialog.show();
		cancelled = false;
		AppLogger.debug("Start downloading the new version apk file from here: "
				+ downloadUrl + "...");

		new DownloadThread(this, dialog).start();
	}
	
	/**
	 * Compares dot-separated parts in order and treats a missing part as "0". A part is compared
	 * as a number, but as a string if either side is not numeric. For example "1.10" vs "1.9" is
	 * positive, "1.2" vs "1.2.0" is 0, and "1.2a" vs "1.2" compares "2a" with "2" as strings.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i] : "0";
			String sb = i < pb.length ? pb[i] : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * The URL is the network base plus the role-formatted path plus &version=<current name>, with
	 * 5 s connect and read timeouts. It expects {successed, actionData: {data: {version, url}}}. A
	 * newer version sets updateAvailable and downloadUrl and calls back (true, true, version); a
	 * non-200 status or a parse error calls back (false, false).
	 */
	public void fetchUpdateInfo() throws ClientProtocolException, IOException, JSONException {
		String url = com.ralrotix.network.http.AppConfig.getInstance().getHttpUrl() + context.getString(StringResources.GetSoftwareInfoURL, userRoleCode) + "&version=" + currentVersionName;
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpGet get = new HttpGet(url);

		AppLogger.debug("Check the newer software from here: " + url);
		 // Cleared before the request so a thrown exception leaves it false and leads to the
		 // failure toast.
		 responseReceived = false;
		HttpResponse httpResponse = client.execute(get);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			AppLogger.debug("Software check result: " + strResult);
			try {
				JSONObject result = new JSONObject(strResult);

				boolean successed = result.optBoolean("successed");
				if (successed) {
					JSONObject actionResult = result
							.optJSONObject("actionData");
					if (actionResult != null) {
						JSONObject data = actionResult.optJSONObject("data");
						if (data != null) {
							latestVersion = data.optString("version");
							//spaces in the download url are escaped.
							String escapedUrl = data.optString("url").replace(" ", "%20");

							if (latestVersion != null && compareVersions(latestVersion, currentVersionName) > 0) {
								updateAvailable = true;
									String apkUrl = escapedUrl;
									downloadUrl = apkUrl;
									if (callback != null) {
										callback.onUpdateStatus(true, true,
												latestVersion, null);
									}
								 responseReceived = true;
							} else {
								if (callback != null) {
									callback.onUpdateStatus(true, false, null,
											null);
								}
								 responseReceived = true;
								updateAvailable = false;
							}
							// The check time is saved only when a data object came back.
							SharedPrefs.putLongPref(context, "SP_LAST_UPDTAE_CHECK", System.currentTimeMillis());
						} else {
							if (callback != null) {
								callback.onUpdateStatus(true, false, null, null);
							}
							updateAvailable = false;
						}
					} else {
						if (callback != null) {
							callback.onUpdateStatus(true, false, null, null);
						}
						updateAvailable = false;
					}
				} else {
					if (callback != null) {
						callback.onUpdateStatus(true, false, null, null);
					}
					 responseReceived = true;
					updateAvailable = false;
				}
			} catch (Exception e) {
				if (callback != null) {
					callback.onUpdateStatus(false, false, null, null);
				}
				updateAvailable = false;
			}
		} else {
			if (callback != null) {
				callback.onUpdateStatus(false, false, null, null);
			}
			updateAvailable = false;
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return checkUpdate((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleCheckResult((Void) result);
	}

	@Override
	protected void onPreExecute() {
		if (!silentMode) {
			progressDialog = ProgressDialog.show(context, context.getString(StringResources.softupdate),
					context.getString(StringResources.requestupdate));
		}
	}
}
