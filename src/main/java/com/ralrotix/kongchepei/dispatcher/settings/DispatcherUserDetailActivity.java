/*
 * Shows and edits a dispatcher's logistic group: its name, address and description, four single
 * photos (owner, store front, license, permit) and a set of store photos keyed by index. onCreate
 * takes the session's current group, or makes a scratch one when there is none, and lets only the
 * group's creator edit. Tapping OK writes the inputs and the placeholder photo keys into the
 * group, then either creates it with nine teams or saves it with this activity as the JFCallback.
 * On success, captured photos are uploaded and each upload adds to pendingUploads. Camera results
 * reach the matching UploadImageWatcher through startCamera and onActivityResult, and
 * onSaveInstanceState keeps the capture paths so onDestroy does not delete files the recreated
 * activity will reopen.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.CommandExecutor;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoType;
import com.ralrotix.kongchepei.image.PhotoUploadListener;
import com.ralrotix.kongchepei.image.PhotoUploadTask;
import com.ralrotix.kongchepei.dispatcher.KongchepeiDispatchApplication;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.dispatcher.waybill.GroupSaveRequest;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;
import com.ralrotix.kongchepei.view.BaseActivity2;
import com.ralrotix.kongchepei.widget.ConfirmDialog;
import com.ralrotix.kongchepei.widget.UploadImageWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements JFCallback so that saving an existing group in onOkClicked reports back to onSuccess,
 * onUserError or onServerError.
 */
public class DispatcherUserDetailActivity extends BaseActivity2 implements JFCallback {
	
	/**
	 * Static, so the value outlives this instance. onCreate sets it to true for a new group, and
	 * otherwise to whether the current user created the session group.
	 */
	public static boolean isGroupCreator = true;
	
	private final boolean					isActive = true;
	private final String 					logTag = "DispatcherUserDetailActivity";
	/**
	 * Request code matched in onActivityResult for a result that carries the description and the
	 * store photo paths. It must differ from the camera codes 1 to 4 and from 1224.
	 */
	private final int						aboutRequestCode = 1024;
	/**
	 * Read from the "isFinish" intent extra. When false, the return button is hidden, and success
	 * or submit also starts the login activity.
	 */
	private boolean							isFinishMode = false;
	JFUserDispatcher 						currentUser = null;
	JFLogisticGroup							logisticGroup = null;
	/**
	 * True when the session had no current group. It decides between creating the group with nine
	 * teams and saving the existing one.
	 */
	private boolean 						isNewGroup = false;
	
	// GUI
	private EditText						coNameInput = null;
	private EditText						coAddrInput = null;
	/**
	 * Description text, taken from the group, the restored bundle or the about result. It is
	 * written to the group only when non-null.
	 */
	String									aboutCo = null;
	
	// photo system
	private UploadImageWatcher myPhotoHelper;
	private UploadImageWatcher storePhotoHelper;
	private UploadImageWatcher licensePhotoHelper;
	private UploadImageWatcher permitPhotoHelper;
	
	
	// editing state to save
	private int 						lastRequestCode;
	/**
	 * Temporary file the camera writes into. On RESULT_OK it is handed to a watcher and this field
	 * is nulled. On any other result the file is deleted.
	 */
	private File						cameraImageFile;
	/**
	 * Local image paths indexed by store photo slot. An empty entry means that slot is unchanged.
	 * Uploading or building the photo list sets the field back to null.
	 */
	String[] 							storePhotoPaths;

	// finishing
	boolean								isSaving = false;
	/**
	 * Incremented once for each upload started in this class, whether through uploadPhoto or a
	 * watcher's upload.
	 */
	int									pendingUploads = 0;
	/**
	 * True from onCreate and false after onSaveInstanceState, so onDestroy keeps the capture files
	 * that the recreated activity will reopen from the bundle.
	 */
	private boolean						needsCleanup = true;
	/**
	 * Snapshot of the store photo URLs keyed "0", "1" and so on, taken before applyPhotoUrls
	 * overwrites them. It is used to evict the old images from the caches.
	 */
	private Map<String, String>			storePhotoUrlCache;
	/**
	 * When true and the name is empty, OK shows the not-empty dissolve notice instead of offering
	 * to disband.
	 */
	boolean								hasTeamsNotEmpty = false;
	
	public DispatcherUserDetailActivity() {
		super(100, 100);
	}
	
	// ////////////////////////////////////////////////////////
	// upload pending photos
	//
    private void uploadPhoto(GroupPhoto oldPhoto, GroupPhoto capturedPhoto, PhotoUploadListener callback) {
		// Counted before the task starts, so the count already includes an upload that is still
		// running.
		pendingUploads++;
		if (oldPhoto != null) {
			String downloadPath = oldPhoto.getUrl(160, 166);
			photoLoader.removeCache(downloadPath);
			GroupPhoto.removeCached(downloadPath);
			downloadPath = capturedPhoto.getFullUrl();
			photoLoader.removeCache(downloadPath);
		}
		
		PhotoUploadTask uploadTask = new PhotoUploadTask(this, currentUser.getMobileNo(), capturedPhoto, callback);
		uploadTask.execute();
	}
    
	/**
	 * Copies only the keys "0" to size-1 into a fresh map. For a map of size 3 it copies "0", "1"
	 * and "2", storing null for any of them that is absent. A key such as "5" in that map is not
	 * copied.
	 */
	private void cacheStorePhotoUrls(Map urlDict) {
		storePhotoUrlCache = new HashMap<String, String>();
		if (storePhotoUrlCache == null) return;
				
		for (int i = 0 ; i < urlDict.size() ; i++) {
			String urlKey = Integer.toString(i);
			String urlValue =  (String) urlDict.get(urlKey);
			storePhotoUrlCache.put(urlKey, urlValue);
		}
	}
	
	/**
	 * Binds the stored URL of one of the four single photos to its view through the matching
	 * watcher, with a large placeholder drawable. The GroupPhoto is then stored as the view's tag.
	 */
	private void loadPhotoView(int viewId) {
		ImageView view = (ImageView) findViewById(viewId);
		GroupPhoto pic = (GroupPhoto) view.getTag();
		
		// A tag that is already set marks the view as loaded, so repeated calls do not rebind or
		// rebuild the photo.
		if (pic != null) return;

		switch (viewId) {
		case R.id.my_photo_view:
			String myPhoto = null;
			try { // lookup failures leave the photo unset
				myPhoto = logisticGroup.geOwnerPhotoUrl();
			} catch (Exception e) {}
			// An empty URL leaves the view untagged, so a later call tries again.
			if (TextUtils.isEmpty(myPhoto)) return;
			pic = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DispatcherPic, 0, myPhoto);
			this.myPhotoHelper.bindImageInfoSized(pic, R.drawable.my_photo_big);
			break;
		case R.id.co_photo_view:
			String coPhoto = logisticGroup.geStoreFrontPhotoUrl();
			if (TextUtils.isEmpty(coPhoto)) return;
			pic = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DpStorePic, 0, coPhoto);
			this.storePhotoHelper.bindImageInfoSized(pic, R.drawable.company_photo_big);
			break;
		case R.id.co_license_photo:
			String licensePhoto = logisticGroup.getBizPermitUrl();
			if (TextUtils.isEmpty(licensePhoto)) return;
			pic = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DpLicensePic, 0, licensePhoto);
			this.licensePhotoHelper.bindImageInfoSized(pic, R.drawable.lisence_photo_big);
			break;
		case R.id.trans_permits_photo:
			String permitPhoto = logisticGroup.getShippingPermitUrl();
			if (TextUtils.isEmpty(permitPhoto)) return;
			pic = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DpPermitPic, 0, permitPhoto);
			this.permitPhotoHelper.bindImageInfoSized(pic, R.drawable.permit_photo_big);
			break;
		default:
			return;
		}
		view.setTag(pic);
	}
	
	private void loadAllPhotos() {
		loadPhotoView(R.id.my_photo_view);
		loadPhotoView(R.id.co_photo_view);
		loadPhotoView(R.id.co_license_photo);
		loadPhotoView(R.id.trans_permits_photo);
	}
    
	/**
	 * Builds the GroupPhoto list handed to GroupSaveRequest, starting with the store photos. For
	 * each non-empty path it makes a GroupPic at that index carrying the current URL and evicts
	 * the snapshot's old image from the caches. Then it adds one photo for each watcher that holds
	 * a capture file.
	 */
	private List buildPhotoList() {
		List photoList = new ArrayList();
		if (photoList == null) return photoList;
		
		if (storePhotoPaths != null) {
			Map photoCache = this.storePhotoUrlCache;
			Map storeUrl = logisticGroup.getStorePhotoUrls();
			for (int i = 0 ; i < storePhotoPaths.length ; i++) {
				String imagePath = storePhotoPaths[i];
				if (TextUtils.isEmpty(imagePath)) continue;
				String currentUrl = null;
				if (storeUrl != null) {
					currentUrl = (String) storeUrl.get(Integer.toString(i));
				}
				GroupPhoto newPhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.GroupPic, i, currentUrl);
				if (newPhoto == null) continue;
				// A group without an object id has not been saved yet, so the photo keeps the
				// local path instead of calling saveImage.
				if (logisticGroup.getObjectId() == null) {
					newPhoto.localPath = imagePath;
				} else {
					newPhoto.saveImage(imagePath);
				}
				photoList.add(newPhoto);
				
				String oldPath = null;
				if (photoCache != null) {
					oldPath = (String)photoCache.get(Integer.toString(i));
				}
				GroupPhoto oldPhoto = null;
				if (!TextUtils.isEmpty(oldPath)) {
					oldPhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.GroupPic, i, oldPath);
				}
				if (oldPhoto != null) {
					// Both the full image and the 160x166 thumbnail of the old URL are evicted, so
					// no cached copy shows the replaced picture.
					String downloadPath = oldPhoto.getFullUrl();
					photoLoader.removeCache(downloadPath);
					downloadPath = oldPhoto.getUrl(160, 166);
					photoLoader.removeCache(downloadPath);
					GroupPhoto.removeCached(downloadPath);
				}
			}
			// Clearing the paths makes a second call skip the store photos, so they are not added
			// twice.
			storePhotoPaths = null;
		}
		
		if (this.myPhotoHelper.hasCaptureFile()){
			String currentUrl = logisticGroup.geOwnerPhotoUrl();
			GroupPhoto newPhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DispatcherPic, 0, currentUrl);
			if (newPhoto != null) {
				if (logisticGroup.getObjectId() == null) {
					newPhoto.localPath = this.myPhotoHelper.getCapturePath();
				} else {
					newPhoto.saveImage(this.myPhotoHelper.getCapturePath());
				}
				photoList.add(newPhoto);
			}
			// Called after the photo is queued, for each of the four watchers that held a capture
			// file.
			this.myPhotoHelper.deleteRemoteImages();
		}
		if (this.storePhotoHelper.hasCaptureFile()){
			String currentUrl = logisticGroup.geStoreFrontPhotoUrl();
			GroupPhoto newPhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DpStorePic, 0, currentUrl);
			if (newPhoto != null) {
				if (logisticGroup.getObjectId() == null) {
					newPhoto.localPath = this.storePhotoHelper.getCapturePath();
				} else {
					newPhoto.saveImage(this.storePhotoHelper.getCapturePath());
				}
				photoList.add(newPhoto);
			}
			this.storePhotoHelper.deleteRemoteImages();
		}
		if (this.licensePhotoHelper.hasCaptureFile()){
			String currentUrl = logisticGroup.getBizPermitUrl();
			GroupPhoto newPhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DpLicensePic, 0, currentUrl);
			if (newPhoto != null) {
				if (logisticGroup.getObjectId() == null) {
					newPhoto.localPath = this.licensePhotoHelper.getCapturePath();
				} else {
					newPhoto.saveImage(this.licensePhotoHelper.getCapturePath());
				}
				photoList.add(newPhoto);
			}
			this.licensePhotoHelper.deleteRemoteImages();
		}
		if (this.permitPhotoHelper.hasCaptureFile()){
			String currentUrl = logisticGroup.getShippingPermitUrl();
			GroupPhoto newPhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DpPermitPic, 0, currentUrl);
			if (newPhoto != null) {
				if (logisticGroup.getObjectId() == null) {
					newPhoto.localPath = this.permitPhotoHelper.getCapturePath();
				} else {
					newPhoto.saveImage(this.permitPhotoHelper.getCapturePath());
				}
				photoList.add(newPhoto);
			}
			this.permitPhotoHelper.deleteRemoteImages();
		}
		return photoList;
	}

    
    /**
     * Starts an upload for every changed store photo and for every watcher holding a capture file,
     * all sharing one GroupUploadCallback. It returns whether anything was started. onSuccess
     * finishes at once only when this returns false.
     */
    private boolean uploadPendingPhotos() {
    	boolean hasUploads = false;
    	
		PhotoUploadListener callback;
		callback = new GroupUploadCallback(this);
    	
		// Upload the changed store photos.
		if (storePhotoPaths != null) {
			Map newUrl = logisticGroup.getStorePhotoUrls();
			Map oldUrl = this.storePhotoUrlCache;
			for (int i = 0 ; i < storePhotoPaths.length ; i++) {
				String oldPath = null;
				String newPath = storePhotoPaths[i];
				if (oldUrl != null) {
					oldPath = (String)oldUrl.get(Integer.toString(i));
				}
				String currentUrl = null;
				if (newUrl != null) {
					currentUrl = (String)newUrl.get(Integer.toString(i));
				}

				// The old photo is built before the empty-path check but is used only when a new
				// image exists for that index.
				GroupPhoto oldPhoto = null;
				if (!TextUtils.isEmpty(oldPath)) {
					oldPhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.GroupPic, i, oldPath);
				} 

				// An empty path means the slot is unchanged, so nothing is uploaded for it.
				if (TextUtils.isEmpty(newPath)) continue;
				
				hasUploads = true;
				GroupPhoto capturePhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.GroupPic, i, currentUrl);
				capturePhoto.saveImage(newPath);		
				uploadPhoto(oldPhoto, capturePhoto, callback);
			}
			// Nulled so a later call cannot upload the same store photos again.
			storePhotoPaths = null;
		}
		if (this.myPhotoHelper.hasCaptureFile()){
			hasUploads = true;
			String currentUrl = logisticGroup.geOwnerPhotoUrl();
			GroupPhoto capturePhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DispatcherPic, 0, currentUrl);
			// Counted here because the watcher's upload does not go through uploadPhoto, which
			// does its own counting.
			this.pendingUploads++;
			this.myPhotoHelper.upload(capturePhoto, currentUser.getMobileNo(), callback);
		}
		if (this.storePhotoHelper.hasCaptureFile()){
			hasUploads = true;
			String currentUrl = logisticGroup.geStoreFrontPhotoUrl();
			GroupPhoto capturePhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DpStorePic, 0, currentUrl);
			this.pendingUploads++;
			this.storePhotoHelper.upload(capturePhoto, currentUser.getMobileNo(), callback);
		}
		if (this.licensePhotoHelper.hasCaptureFile()){
			hasUploads = true;
			String currentUrl = logisticGroup.getBizPermitUrl();
			GroupPhoto capturePhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DpLicensePic, 0, currentUrl);
			this.pendingUploads++;
			this.licensePhotoHelper.upload(capturePhoto, currentUser.getMobileNo(), callback);
		}
		if (this.permitPhotoHelper.hasCaptureFile()){
			hasUploads = true;
			String currentUrl = logisticGroup.getShippingPermitUrl();
			GroupPhoto capturePhoto = new GroupPhoto(this, logisticGroup.getObjectId(), PhotoType.DpPermitPic, 0, currentUrl);
			this.pendingUploads++;
			this.permitPhotoHelper.upload(capturePhoto, currentUser.getMobileNo(), callback);
		}
		return hasUploads;
    }
	
	/**
	 * The null checks matter because onCreate can finish and return before the watchers exist,
	 * when there is no logged-in user or no network, and onDestroy still runs.
	 */
	private void stopPhotoPickers() {
		if (this.myPhotoHelper != null) this.myPhotoHelper.recycleThumbnail();
		if (this.storePhotoHelper != null) this.storePhotoHelper.recycleThumbnail();
		if (this.licensePhotoHelper != null) this.licensePhotoHelper.recycleThumbnail();
		if (this.permitPhotoHelper != null) this.permitPhotoHelper.recycleThumbnail();
	}
	
    /**
     * Discards each watcher's capture, then deletes every store photo file still on disk and nulls
     * its entry and the array. It is skipped when state was saved for restoring.
     */
    private void releasePhotoFiles() {
    	if (this.myPhotoHelper != null) this.myPhotoHelper.discard();
    	if (this.storePhotoHelper != null) this.storePhotoHelper.discard();
    	if (this.licensePhotoHelper != null) this.licensePhotoHelper.discard();
    	if (this.permitPhotoHelper != null) this.permitPhotoHelper.discard();
    	
    	if (this.storePhotoPaths == null) return;
		for (int i = 0 ; i < storePhotoPaths.length ; i++) {
			String imagePath = storePhotoPaths[i];
			if (imagePath == null) continue;
				
			File oldFile = new File(imagePath);
			if (oldFile.exists()) oldFile.delete();
			storePhotoPaths[i] = null;
		}
		storePhotoPaths = null;
    }
		
	// /////////////////////////////////////////////////////////////////////////////
	// group refresh and save
	//
	void refreshGroupInfo() {
		// The session group is cleared first, then the group is fetched by id, bypassing the
		// cache, with GroupFetchCallback receiving the result.
		DispatcherSession.clearCurrentGroup();
		String groupId = this.logisticGroup.getObjectId();
		JFObjectFactory factory = JFObjectFactory.getInstance();
		factory.fetchObjectIgnoreCache(JFLogisticGroup.class, new String[]{groupId}, new GroupFetchCallback(this));
	}
	
	/**
	 * Points the group's photo fields at the keys the uploads will use, built from the object id,
	 * the photo type and the index, for each watcher holding a capture. For store paths ["",
	 * "/a.jpg"], only key "1" is replaced and key "0" keeps its old URL.
	 */
	void applyPhotoUrls() {
		if (this.myPhotoHelper.hasCaptureFile()){
			this.logisticGroup.setOwnerPhotoUrl(GroupPhoto.buildKeyWithPoint(logisticGroup.getObjectId(), PhotoType.DispatcherPic, 0, null));
		}
		if (this.storePhotoHelper.hasCaptureFile()){
			this.logisticGroup.setStoreFrontPhotoUrl(GroupPhoto.buildKeyWithPoint(logisticGroup.getObjectId(), PhotoType.DpStorePic, 0, null));
		}
		if (this.licensePhotoHelper.hasCaptureFile()){
			this.logisticGroup.setBizPermitUrl(GroupPhoto.buildKeyWithPoint(logisticGroup.getObjectId(), PhotoType.DpLicensePic, 0, null));
		}
		if (this.permitPhotoHelper.hasCaptureFile()){
			this.logisticGroup.setShippingPermitUrl(GroupPhoto.buildKeyWithPoint(logisticGroup.getObjectId(), PhotoType.DpPermitPic, 0, null));
		}
		if (storePhotoPaths == null || storePhotoPaths.length <= 0) return;
		
		// Generate the new URLs for uploading photos.
		Map info = logisticGroup.getStorePhotoUrls();
		
		// The snapshot must be taken before the loop changes the map, or uploadPendingPhotos and
		// buildPhotoList lose the old URLs they evict from the caches.
		this.cacheStorePhotoUrls(info);
		
		for (int i = 0 ; i < storePhotoPaths.length ; i++) {
			if (!TextUtils.isEmpty(storePhotoPaths[i])) {
				info.put(Integer.toString(i), GroupPhoto.buildKeyWithPoint(logisticGroup.getObjectId(), PhotoType.GroupPic, i, null));
			}
		}
	}
	
	void submitGroupAndExit() {
		List teamArray = null;
		if (this.isNewGroup) {
			teamArray = new ArrayList();
			// Nine scratch teams. For example, i = 0 gives the name "1分队" and i = 8 gives "9分队".
			for (int i = 0 ; i < 9; i++) {
				JFLogisticGroupTeam eachTeam = 
						(JFLogisticGroupTeam) JFObjectFactory.getInstance().createScratchObject(JFLogisticGroupTeam.class);
				eachTeam.setTeamName((i+1) + "分队");
				teamArray.add(eachTeam);
			}
		}		
		GroupSaveRequest saveGroupRequest = new GroupSaveRequest(this.currentUser, this.logisticGroup, 
			teamArray, this.isNewGroup, this.buildPhotoList());
		// Posted to CommandExecutor without waiting, so the activity finishes before the save
		// completes.
		CommandExecutor.getInstance().post(saveGroupRequest);
		
		if (!isFinishMode) startActivity(new Intent(this, AppConfig.getLoginActivity()));
		finish();
	}
	
	// /////////////////////////////////////////////////////////
	// implementation of activity life cycle
	//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs at error level on every create, which shows in the log whatever filter is used.
		Log.e(logTag, "onCreate");
		this.setContentView(R.layout.dispatcher_user_detail);

		// Finish mode gets a working return button. Otherwise the button is hidden and leaving
		// goes through the login activity.
		this.isFinishMode = this.getIntent().getBooleanExtra("isFinish", false);
		if (this.isFinishMode) {
			returnButton.setOnClickListener(new ReturnClickListener(this));
		}
		else {
			this.returnButton.setVisibility(Button.INVISIBLE);
		}
		pulldownMenu.setVisibility(Button.INVISIBLE);
		pageTitle.setVisibility(View.VISIBLE);
		this.pageTitle.setText(R.string.label_dispatcher_co_info);
		
		final View aboutButton = findViewById(R.id.about_co_view);
		aboutButton.setOnClickListener(new AboutClickListener(this));
		
		this.currentUser = (JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser();
		// Finishes and returns before any group, input or watcher setup, so later steps never see
		// a null user.
		if (this.currentUser == null) {
			 Log.e(this.logTag, "mUser==null!");
			 finish();
			 return;
		}
		
		// Without a network the screen closes at once, because saving and loading photos need the
		// server.
		if (!FreightHolder.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.no_network_connection_toast, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		// Judge new company or modified company
		this.logisticGroup = DispatcherSession.getCurrentGroup();
		// A missing session group means a new group: a scratch object is created and the current
		// user counts as its creator.
		if (this.logisticGroup == null) {
			this.logisticGroup = (JFLogisticGroup) 
				JFObjectFactory.getInstance().createScratchObject(JFLogisticGroup.class);
			this.isNewGroup = true;
			isGroupCreator = true;
		}
		else{
			this.isNewGroup = false;
			isGroupCreator = currentUser.isCreatorOfLogisticGroup(logisticGroup);
		}
		
		if (!this.isNewGroup) {
			// The refresh runs in the background without waiting, and the fields below are filled
			// from the values already held.
			logisticGroup.refreshInBackground(new JFDefaultNoWaitCallback("Refresh group for info."));
		}
		
		// Load UI elements, and set listeners
		this.coNameInput = (EditText) findViewById(R.id.co_name);
		this.coAddrInput = (EditText) findViewById(R.id.co_addr);
		
		// Non-creators get read-only text fields and no photo listeners, and the submit button is
		// hidden further down.
		if (!isGroupCreator){
			this.coNameInput.setEnabled(false);
			this.coAddrInput.setEnabled(false);
		}
		
		// Each of the four watchers owns one image view and shares the activity's photoLoader,
		// with the same size arguments.
		this.myPhotoHelper = new UploadImageWatcher(this, 
			(ImageView)findViewById(R.id.my_photo_view), this.photoLoader,
			98, 102);
		this.storePhotoHelper = new UploadImageWatcher(this, 
			(ImageView)findViewById(R.id.co_photo_view), this.photoLoader,
			98, 102);
		this.licensePhotoHelper = new UploadImageWatcher(this, 
			(ImageView)findViewById(R.id.co_license_photo), this.photoLoader,
			98, 102);
		this.permitPhotoHelper = new UploadImageWatcher(this, 
			(ImageView)findViewById(R.id.trans_permits_photo), this.photoLoader,
			98, 102);

		View.OnClickListener onPhotoClick = new PhotoClickListener(this);
		View.OnLongClickListener onPhotoLongClick = new PhotoLongClickListener(this);		
		
		ImageView myPhoto = (ImageView) findViewById(R.id.my_photo_view);
		ImageView coPhoto = (ImageView) findViewById(R.id.co_photo_view);
		ImageView coLicense = (ImageView) findViewById(R.id.co_license_photo);
		ImageView transPermits = (ImageView) findViewById(R.id.trans_permits_photo);
		
		if(isGroupCreator){
			myPhoto.setOnLongClickListener(onPhotoLongClick);
			coPhoto.setOnLongClickListener(onPhotoLongClick);
			coLicense.setOnLongClickListener(onPhotoLongClick);
			transPermits.setOnLongClickListener(onPhotoLongClick);
	
			myPhoto.setOnClickListener(onPhotoClick);
			coPhoto.setOnClickListener(onPhotoClick);
			coLicense.setOnClickListener(onPhotoClick);
			transPermits.setOnClickListener(onPhotoClick);
		}
		else{
			final Button submitButton = (Button) findViewById(R.id.argeeAgreement);
			submitButton.setVisibility(Button.GONE);
		}
	
		setPlaceholder(R.drawable.truck_host_default_photo);
		
        // restore saved instance? 
		if (savedInstanceState != null) {
			coNameInput.setText(savedInstanceState.getString("co_name"));
			coAddrInput.setText(savedInstanceState.getString("co_addr"));
			this.aboutCo = savedInstanceState.getString("about_co");
			this.lastRequestCode = savedInstanceState.getInt("last_request_id");
			
			String capturePath = savedInstanceState.getString("my_photo_path");
			if (capturePath != null) this.myPhotoHelper.setCaptureFile(new File(capturePath));
			capturePath = savedInstanceState.getString("store_photo_path");
			if (capturePath != null) this.storePhotoHelper.setCaptureFile(new File(capturePath));
			capturePath = savedInstanceState.getString("lisence_phto_path");
			if (capturePath != null) this.licensePhotoHelper.setCaptureFile(new File(capturePath));
			capturePath = savedInstanceState.getString("permit_photo_path");
			if (capturePath != null) this.permitPhotoHelper.setCaptureFile(new File(capturePath));

			String photoPath = savedInstanceState.getString("cache_image_path");
			if (photoPath != null) this.cameraImageFile = new File(photoPath);
			this.storePhotoPaths = savedInstanceState.getStringArray("about_store_photo");
		}
		else {
			// On a fresh start the inputs come from the group itself.
			coNameInput.setText(logisticGroup.getGroupName());
			coAddrInput.setText(logisticGroup.getAddress());
			this.aboutCo = this.logisticGroup.getDescription();
		}

		this.needsCleanup = true; // clean up captured files on destroy
		
		// load the photos.
		loadAllPhotos();
	}


	@Override
	public void onDestroy() {
		// Thumbnails are recycled on every destroy, but files are deleted only when no saved state
		// will reuse them.
		super.onDestroy();
		this.stopPhotoPickers();
		if (this.needsCleanup) this.releasePhotoFiles();
	}

	// /////////////////////////////////////////////////////////
	// implementation of JFCallback interface
	//
	@Override
	public void onSuccess() {
		// Starts the login activity unless in finish mode, then uploads the photos whose keys the
		// save just stored.
		if (!isFinishMode) startActivity(new Intent(this, AppConfig.getLoginActivity()));
		Toast.makeText(KongchepeiDispatchApplication.instance, R.string.operation_succeed, Toast.LENGTH_LONG).show();
		boolean hasPendingUploads = uploadPendingPhotos();
		// When uploads were started the activity stays open; otherwise it closes now.
		if (!hasPendingUploads) finish();
	}
	
	@Override
	public void onUserError(JFUserException error) {
		Toast.makeText(KongchepeiDispatchApplication.instance, R.string.operation_user_error, Toast.LENGTH_LONG).show();
		// Clearing the flag lets the next OK tap retry the save instead of only showing the
		// dialog.
		this.isSaving = false;
		cancelDialog();
	}

	@Override
	public void onServerError(JFIOException error) {
		Toast.makeText(KongchepeiDispatchApplication.instance, R.string.operation_failed, Toast.LENGTH_LONG).show();
		// Handled like a user error: a toast, the saving flag reset and the dialog dismissed.
		this.isSaving = false;
		cancelDialog();
	}
 
	
	// ///////////////////////////////////////////////////////////
	// action handlers 
	//
	
	public void startCamera(View v) {
		// Maps the tapped view to request codes 1 to 4, which onActivityResult uses to pick the
		// watcher. An unknown view is logged and ignored.
		int requestCode = 0;
		switch (v.getId()) {
		case R.id.my_photo_view:
			requestCode = 1; break;
		case R.id.co_photo_view:
			requestCode = 2; break;
		case R.id.co_license_photo:
			requestCode = 3; break;
		case R.id.trans_permits_photo:
			requestCode = 4; break;
		default: 
			AppLogger.debug(logTag + " start Camera failed! " + v.getId());
			return;
		}
		
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		AppConfig appHelper = AppConfig.getInstance();
		// A new file is made for every capture, and EXTRA_OUTPUT tells the camera app to write the
		// full image there.
		this.cameraImageFile = appHelper.newImageFile();
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
		startActivityForResult(imageCaptureIntent, requestCode);
	}
	
	// 提交（判断是否为空）
	public void onOkClicked(View v) {
		// Rechecks the creator rule against the session group. If a group exists and the user did
		// not create it, a warning is shown and nothing is saved.
		JFUserDispatcher dp = (JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser();
		JFLogisticGroup group = DispatcherSession.getCurrentGroup();
		if(group != null && !dp.isCreatorOfLogisticGroup(group)){
			ConfirmDialog creatorWarningDialog = new ConfirmDialog(this, 0, 0, 
					R.string.back, true);
			creatorWarningDialog.setMessageText(this.getString(R.string.super_manager_permission));
			creatorWarningDialog.setCancelable(true);
			creatorWarningDialog.show();
			return;
		}
		
		 // While a save is in progress, another tap only shows the progress dialog again.
		 if (isSaving) {	
			 createDialog();
			 return;
		 }
		 
		String companyName = this.coNameInput.getText().toString();
		if (TextUtils.isEmpty(companyName)) {
			 // An empty name cannot be saved. A new group, or one whose teams are not empty, gets
			 // a notice; otherwise the user is asked to confirm disbanding the group.
			 if (this.isNewGroup || hasTeamsNotEmpty) {
				final ConfirmDialog infoDialog1 = new ConfirmDialog(this, R.string.confirm, 0, 0, false);
				if(hasTeamsNotEmpty){
					infoDialog1.setMessage(R.string.notice_disolve_failed_not_empty);
				}
				else{
					infoDialog1.setMessage(R.string.notice_co_name_empty);
				}
				infoDialog1.show();
				return;
			 }
			 else {
				final ConfirmDialog infoDialog2 = new ConfirmDialog(this, R.string.confirm, R.string.back, 0, false);
				infoDialog2.setMessage(R.string.notice_disolve_co_confirm);
			    infoDialog2.setOnConfirmListener(new DisbandConfirmListener(this, infoDialog2));
				infoDialog2.show();
				return;
			 }
		}
		
		if (!TextUtils.isEmpty(companyName)) {
			// Newlines become spaces, then the ends are trimmed, so " Acme\nLogistics " becomes
			// "Acme Logistics".
			companyName = companyName.replace("\n",  " ");
			companyName = companyName.trim();
		}
		this.logisticGroup.setGroupName(companyName);
		
		String companyAddr = this.coAddrInput.getText().toString();
		if (!TextUtils.isEmpty(companyAddr)) {
			companyAddr = companyAddr.replace("\n",  " ");
			companyAddr = companyAddr.trim();
		}
		this.logisticGroup.setAddress(companyAddr);
		// A null description leaves the group's description unchanged.
		if (this.aboutCo != null) {
			this.logisticGroup.setDescription(this.aboutCo);
		}
		// Must run before the save, so the saved group already holds the keys the later uploads
		// write to.
		this.applyPhotoUrls();
		
		if (this.isNewGroup) {
			// create 9 logistic teams for this group.
			List creatingTeams = new ArrayList();
			for (int i = 0 ; i < 9; i++) {
				JFLogisticGroupTeam eachTeam = (JFLogisticGroupTeam) 
						JFObjectFactory.getInstance().createScratchObject(JFLogisticGroupTeam.class);
				eachTeam.setTeamName((i+1) + "分队");
				creatingTeams.add(eachTeam);
			}

			// A new group is created together with its nine teams, and CreateGroupCallback
			// receives the result instead of this activity.
			this.currentUser.createLogisticGroup(this.logisticGroup, creatingTeams,
				new CreateGroupCallback(this));
		}
		else {
			JFLogisticGroupProxy proxy = (JFLogisticGroupProxy) logisticGroup;
			// Existing groups are saved through the proxy type with this activity as the callback.
			proxy.saveInBackground(this);
		}
		// The saving flag stays set until the save fails, so later taps only show the dialog again.
		this.isSaving = true;
		createDialog();
	}

	// //////////////////////////////////////////////////////////////////////
	// Restore
	//
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores everything onCreate reads back. The store paths and camera file are written only
		// when set, so their keys read back as null otherwise.
		outState.putString("co_name", this.coNameInput.getText().toString());
		outState.putString("co_addr", this.coAddrInput.getText().toString());
		outState.putString("about_co", this.aboutCo);
		outState.putInt("last_request_id", this.lastRequestCode);
		
		outState.putString("my_photo_path", this.myPhotoHelper.getCapturePath());
		outState.putString("store_photo_path", this.storePhotoHelper.getCapturePath());
		outState.putString("lisence_phto_path", this.licensePhotoHelper.getCapturePath());
		outState.putString("permit_photo_path", this.permitPhotoHelper.getCapturePath());

		if (this.storePhotoPaths != null) {
			outState.putStringArray("about_store_photo", storePhotoPaths);
		}
		if (this.cameraImageFile != null) {
			outState.putString("cache_image_path", cameraImageFile.getAbsolutePath());
		}
		
		this.needsCleanup = false; // no cleanup needed because the state is to be restored
	}	
		
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
		case 2:
		case 3:
		case 4:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// Recording the slot lets a later 1224 result find the right watcher.
				this.lastRequestCode = requestCode;
				switch (this.lastRequestCode) {
				case 1:
					this.myPhotoHelper.setCaptureFile(this.cameraImageFile); 
					break;
				case 2:
					this.storePhotoHelper.setCaptureFile(this.cameraImageFile); 
					break;
				case 3:
					this.licensePhotoHelper.setCaptureFile(this.cameraImageFile); 
					break;
				case 4:
					this.permitPhotoHelper.setCaptureFile(this.cameraImageFile); 
					break;
				}
				// Nulled after the handoff so a later cancelled capture cannot delete a file a
				// watcher now holds.
				this.cameraImageFile = null;
				break;
				
			default:
				// On cancel or failure the unused camera file is deleted.
				if (this.cameraImageFile != null && this.cameraImageFile.exists()) {
					this.cameraImageFile.delete();
					this.cameraImageFile = null;
				}
			}
			break;

		case 1224:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// The 1224 code names no slot, so the watcher is chosen by lastRequestCode, the
				// slot of the last accepted camera result.
				switch (this.lastRequestCode) {
				case 1:
					this.myPhotoHelper.setCaptureFile(this.cameraImageFile); 
					break;
				case 2:
					this.storePhotoHelper.setCaptureFile(this.cameraImageFile); 
					break;
				case 3:
					this.licensePhotoHelper.setCaptureFile(this.cameraImageFile); 
					break;
				case 4:
					this.permitPhotoHelper.setCaptureFile(this.cameraImageFile); 
					break;
				}
				this.cameraImageFile = null;
				break;
			default:
				if (this.cameraImageFile != null && this.cameraImageFile.exists()) {
					this.cameraImageFile.delete();
					this.cameraImageFile = null;
				}
			}
			break;

		case aboutRequestCode:
			// A null intent leaves both the description and the store paths unchanged.
			if (data != null) {
				this.aboutCo = data.getStringExtra(JFLogisticGroup.GroupProps.Description.toString());
				// get all selected store photo paths for photo manager
				storePhotoPaths = data.getStringArrayExtra(JFLogisticGroup.GroupProps.StorePhotos.toString());

			}
			break;
		}
	}

}
