/*
 * Shows a driver's self-description and up to eight photos. onCreate first tries a driver handed
 * over through FreightHolder and keeps it only if its object id equals the intent's objectId
 * extra. Otherwise it opens a dialog and posts a DriverFetchTask. Query results arrive through the
 * JFQueryResultListener methods: the first result becomes the driver and a DriverDescRefresher is
 * posted, an empty or null list finishes the screen, and a failure posts a
 * DriverDescFinishRunnable.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoType;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.view.BaseActivity2;

import java.util.List;

public class DispatcherDriverDescActivity extends BaseActivity2 implements JFQueryResultListener {
	
	JFUserDriver driver = null;
	
	final void refreshDesc()
	{
		setMenuVisible(false);
		
		TextView driverDescView = (TextView)findViewById(R.id.driver_desc);
		
		if (driver == null) {
			driverDescView.setText("");
		} else {
			String detail = driver.getAboutme();
			// A null or empty description is shown as blank text.
			driverDescView.setText((detail == null || TextUtils.isEmpty(detail)) ? "" : detail);
		}
	}
	
	public void loadPhotos()
	{
        if (driver != null)
        {
			// The loop relies on the eight photo view ids being consecutive from
			// driver_desc_photo1. Index i from 0 to 7 picks the i-th DriverPic photo, sized 98 by
			// 102.
			for (int i=0; i<8; i++) {
				loadPhotoById(R.id.driver_desc_photo1 + i, new GroupPhoto(DispatcherDriverDescActivity.this, driver.getObjectId(), PhotoType.DriverPic, i).getUrl(98, 102));
			}
        }
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dispatcher_driver_detail_desc);
        this.setPlaceholder(R.drawable.ic_default_no_photo);
        refreshDesc();
        
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(R.string.driver_detail_description);
        pulldownMenu.setVisibility(View.INVISIBLE);

    	Object o = FreightHolder.getReferencedObject();
		if (o == null || !(o instanceof JFUserDriver)) {
			driver = null;
		} else {
			driver = (JFUserDriver)o;
			// Reuse the held driver only when it is the one requested
			String objectIdToCheck = getIntent().getStringExtra("objectId");
			if (driver.getObjectId() == null || !driver.getObjectId().equals(objectIdToCheck)) {
				driver = null;
			} else {
				// The holder is cleared once its driver has matched and been taken.
				FreightHolder.clearWeakRef(); 
			}
		}
		
        if (driver != null)
        {
        	refreshDesc();
        	loadPhotos();
        }
        else
        {
        	refreshDesc();
			
			// With no matching driver, the descriptions stay empty while the dialog is up and the
			// fetch task is posted.
			this.createDialog(); 
			
			mMainHandler.post(new DriverFetchTask(this));
        }
    }

    @Override
    public void onQueryFailed(JFException exception) {
    	mMainHandler.post(new DriverDescFinishRunnable(this));
	}

	@Override
	public void onQueryResult(List results)
	{
		// A null or empty result finishes directly instead of through a posted runnable.
		if (results == null || results.size() == 0) {
			finish();
		} else {		
			driver = (JFUserDriver)results.get(0);
			mMainHandler.post(new DriverDescRefresher(this));
		}
	}
	
	public void onOkClicked(View v) {
		finish();
	}
}
