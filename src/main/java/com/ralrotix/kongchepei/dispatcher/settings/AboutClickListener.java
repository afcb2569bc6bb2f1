/*
 * Opens the company about screen for result from the user detail activity with request code 1024,
 * so the activity's onActivityResult can match the reply. Extras are attached only when the
 * activity already holds a logistic group; otherwise the screen starts with none.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;

import java.util.Map;

class AboutClickListener implements View.OnClickListener {
	final DispatcherUserDetailActivity activity;
	
	AboutClickListener(DispatcherUserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, DispatcherAboutCompany.class);
		if (activity.logisticGroup != null) {
			intent.putExtra(JFLogisticGroup.GroupProps.Description.toString(), activity.aboutCo);
			intent.putExtra(JFObject.CommonProps.objectId.toString(),activity.logisticGroup.getObjectId());
			
			if(activity.storePhotoPaths != null){
				intent.putExtra("tmp_image_files", activity.storePhotoPaths);
			}	
			Map<String, String> urlMap = activity.logisticGroup.getStorePhotoUrls();			
			
			// Only one URL slot is built and it reads map key "0", so urlMap {"0": u} gives [u],
			// while a missing key leaves a null element.
			String []urlPaths = new String[1];
			for (int i=0; i<urlPaths.length; i++) {
				urlPaths[i] = urlMap.get(Integer.toString(i));
			}
			intent.putExtra(JFLogisticGroup.GroupProps.StorePhotos.toString(), urlPaths);
		}

		activity.startActivityForResult(intent, 1024);
	}
}
