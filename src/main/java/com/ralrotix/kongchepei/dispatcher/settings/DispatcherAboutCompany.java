/*
 * Lets the user view a company description and one store photo and, when
 * DispatcherUserDetailActivity.isGroupCreator is set, edit both and return them to the caller as
 * an activity result. onCreate restores the text and local photo paths, from saved state after
 * recreation or from intent extras on first launch. It then attaches an UploadImageWatcher to each
 * photo ImageView and finally calls loadStorePhotos to bind any remote photo named in the intent.
 * startCamera records the target slot and a fresh output file, and onActivityResult either hands
 * that file to the slot's watcher or deletes it. onSaveInstanceState writes the same keys onCreate
 * reads back, and onOkClicked packs the description and capture paths into the result.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoType;
import com.ralrotix.kongchepei.view.BaseActivity2;
import com.ralrotix.kongchepei.widget.UploadImageWatcher;

import java.io.File;

public class DispatcherAboutCompany extends BaseActivity2 {

    /**
     * One watcher per photo slot, and every loop in this class runs i < 1, so a change to the slot
     * count must change the array size and all of those loops together; imageIndex indexes into
     * this array.
     */
    UploadImageWatcher photoPickers[] = new UploadImageWatcher[1];
    /**
     * Output file of the camera capture in progress; saved under "cache_image_path" so it survives
     * recreation, and cleared once it is handed to a watcher or deleted.
     */
    private File cameraFile;
    /**
     * Slot the pending capture belongs to, computed in startCamera as the view id minus
     * R.id.work_photoBtn.
     */
    private int imageIndex;
    private String companyId;

    public DispatcherAboutCompany() {
        super(60, 63);
    }

    /**
     * Binds remote photos only to slots that have no GroupPhoto tag yet, so a slot is bound once;
     * it needs photoPickers filled and companyId set, which is why onCreate calls it last.
     */
    private void loadStorePhotos() {
        String[] photos = getIntent().getStringArrayExtra(JFLogisticGroup.GroupProps.StorePhotos.toString());
        if (null != photos) {
            for (int i = 0; i < 1; ++i) {
                if (i >= photos.length || TextUtils.isEmpty(photos[i]))
                    continue;

                // Slot views are found by offsetting from R.id.work_photoBtn, so the slot ids must
                // be consecutive.
                ImageView photoView = (ImageView) findViewById(R.id.work_photoBtn + i);
                if (null == photoView)
                    continue;

                GroupPhoto photo = (GroupPhoto) photoView.getTag();
                if (null == photo) {
                    photo = new GroupPhoto(this, companyId, PhotoType.GroupPic, i, photos[i]);
                    photoView.setTag(photo);
                    photoPickers[i].bindImageInfo(photo);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the capture started by startCamera return here; results with any other
        // request code go through the same keep-or-delete handling below.
        if (requestCode == 1225) {
            if (resultCode != RESULT_OK) {
                // On cancel or failure the file the camera may have created is deleted and the
                // reference cleared, so a later result cannot attach it.
                if (null != cameraFile && cameraFile.exists()) {
                    cameraFile.delete();
                    cameraFile = null;
                }
            } else {
                if (null != cameraFile && cameraFile.exists()) {
                    // imageIndex is restored from saved state, so the capture lands in the right
                    // slot even if the activity was recreated while the camera was open.
                    photoPickers[imageIndex].setCaptureFile(cameraFile);
                    cameraFile = null;
                }
            }
            return;
        }

        if (resultCode != RESULT_OK) {
            if (null != cameraFile && cameraFile.exists()) {
                cameraFile.delete();
                cameraFile = null;
            }
        } else {
            if (null != cameraFile && cameraFile.exists()) {
                photoPickers[imageIndex].setCaptureFile(cameraFile);
                cameraFile = null;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_company);

        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(R.string.label_dispatcher_about_company);

        EditText editText = (EditText) findViewById(R.id.edit);

        String photos[];
        // companyId is used only by loadStorePhotos to build GroupPhoto objects.
        companyId = getIntent().getStringExtra(JFObject.CommonProps.objectId.toString());

        // Error recovery
        if (null != savedInstanceState) {
            // These keys mirror onSaveInstanceState; the photos array holds null for a slot that
            // had no capture.
            photos = savedInstanceState.getStringArray("about_store_photo");
            editText.setText(savedInstanceState.getString("about_co"));
            String path = savedInstanceState.getString("cache_image_path");
            if (null != path) {
                // Restoring the pending file lets onActivityResult still deliver a capture taken
                // while this activity was destroyed.
                cameraFile = new File(path);
            }

            imageIndex = savedInstanceState.getInt("image_index");
        } else {
            // First launch: local photo paths come from "tmp_image_files" and the text from the
            // Description extra.
            photos = getIntent().getStringArrayExtra("tmp_image_files");
            editText.setText(getIntent().getStringExtra(JFLogisticGroup.GroupProps.Description.toString()));
        }

        // One listener instance of each kind is shared by all slots.
        CameraLongClickListener menu1 = new CameraLongClickListener(this);
        CameraClickListener menu2 = new CameraClickListener(this);

        for (int i = 0; i < 1; ++i) {
            ImageView iv = (ImageView) findViewById(R.id.work_photoBtn + i);
            iv.setOnLongClickListener(menu1);

            // Long click is wired for everyone, but a plain click only for the group creator.
            if (DispatcherUserDetailActivity.isGroupCreator)
                iv.setOnClickListener(menu2);

            // Watchers must exist before the photo loop below and before loadStorePhotos, which
            // both index photoPickers.
            photoPickers[i] = new UploadImageWatcher(this, iv, photoLoader, 160, 166);

        }

        //Add GroupPhoto information
        if (null != photos) {
            for (int i = 0; i < 1; ++i) {
                // A non-empty local path becomes the slot's capture file, so it is shown and later
                // returned by onOkClicked and onSaveInstanceState.
                if (!TextUtils.isEmpty(photos[i])) {
                    photoPickers[i].setCaptureFile(new File(photos[i]));
                }
            }
        }

        setPlaceholder(R.drawable.dispatcher_about_photo);
        // Non-creators get a read-only page: camera menu hidden, text disabled and the confirm
        // button removed.
        if (DispatcherUserDetailActivity.isGroupCreator) {
            pulldownMenu.setImageDrawable(getResources().getDrawable(R.drawable.camera_title));
            pulldownMenu.setOnClickListener(new PhotoSlotClickListener(this));
        } else {
            pulldownMenu.setVisibility(View.INVISIBLE);
            ((EditText) findViewById(R.id.edit)).setEnabled(false);
            ((Button) findViewById(R.id.argeeAgreement)).setVisibility(View.GONE);
        }

        loadStorePhotos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Watchers are null-checked because onCreate may not have filled every slot before
        // destruction.
        for (UploadImageWatcher watcher : photoPickers) {
            if (null != watcher)
                watcher.recycleThumbnail();
        }
    }

    /**
     * The result carries the description text and a StorePhotos array of length 1 whose entry is
     * the slot's capture path, or null when the slot has no capture.
     */
    public void onOkClicked(View view) {
        EditText editText = (EditText) findViewById(R.id.edit);

        Intent intent = new Intent();
        String co = editText.getText().toString();
        intent.putExtra(JFLogisticGroup.GroupProps.Description.toString(), co);

        String[] updatedPhotos = new String[1];
        for (int i = 0; i < 1; ++i) {
            if (photoPickers[i].hasCaptureFile()) {
                updatedPhotos[i] = photoPickers[i].getCapturePath();
            }
        }
        intent.putExtra(JFLogisticGroup.GroupProps.StorePhotos.toString(), updatedPhotos);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Builds the photo array the same way as onOkClicked, so null marks an empty slot after
        // restore.
        String[] photos = new String[1];
        for (int i = 0; i < 1; ++i) {
            if (photoPickers[i].hasCaptureFile()) {
                photos[i] = photoPickers[i].getCapturePath();
            }
        }
        outState.putStringArray("about_store_photo", photos);
        if (null != cameraFile)
            outState.putString("cache_image_path", cameraFile.getAbsolutePath());
        outState.putString("about_co", ((EditText) findViewById(R.id.edit)).getText().toString());
        outState.putInt("image_index", imageIndex);
    }

    /**
     * Views with ids below R.id.work_photoBtn are ignored; for the first slot the view id equals
     * R.id.work_photoBtn, so imageIndex becomes 0. EXTRA_OUTPUT makes the camera write the full
     * image into cameraFile, and the result returns under request code 1225.
     */
    public void startCamera(View view) {
        int id = view.getId();
        if (id >= R.id.work_photoBtn) {
            imageIndex = id - R.id.work_photoBtn;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            cameraFile = AppConfig.getInstance().newImageFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, 1225);
        }
    }
}
