/*
 * Shows a shipper's description and photo. If the launching intent carries "desc", the text and
 * the first "pictrues" entry are shown straight from the intent; otherwise the shipper is fetched
 * by "objectId" with ShipperFetchCallback. showAboutMe and loadPhoto read the shipper field, so it
 * must be set before they are called.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoType;
import com.ralrotix.kongchepei.model.JFUserShipper;

import java.util.Map;

public class ShipperDetailAcivity extends BaseActivity2 {

	JFUserShipper shipper;

	private void clearDetail() {
		TextView detailView = (TextView) findViewById(ViewIds.detail_view);
		detailView.setText("");
	}

	final void showAboutMe() {
		TextView detailView = (TextView) findViewById(ViewIds.detail_view);
		detailView.setText(shipper.getAboutme());
	}

	public void loadPhoto() {
		// The photo URL is stored under the key "0"; with no map, a null URL is passed to
		// GroupPhoto.
		Map photoMap = shipper.getPhotoUrls();
		String photoUrl = photoMap != null ? (String) photoMap.get(Integer
				.toString(0)) : null;
		GroupPhoto groupPhoto = new GroupPhoto(this, shipper.getObjectId(),
				PhotoType.ShipperPic, 0, photoUrl);
		// Requests the image at a fixed size of 98 by 102.
		loadPhotoById(ViewIds.image1, groupPhoto.getUrl(98, 102));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.shipper_detail_page);

		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(StringResources.label_shipper_title);

		pulldownMenu.setVisibility(View.INVISIBLE);
		returnButton.setOnClickListener(new ReturnClickListener(this));

		// Clears any text from the layout, so the view stays empty until a description arrives.
		clearDetail();

		String objectId = getIntent().getStringExtra("objectId");
		String desc = getIntent().getStringExtra("desc");
		if (desc != null) {
			TextView detailView = (TextView) findViewById(ViewIds.detail_view);
			detailView.setText(desc);
			String[] pictures = getIntent().getStringArrayExtra("pictrues");
			if (pictures != null) {
				// The loop runs once, so only pictures[0] is loaded, into image1; the array needs
				// at least one entry.
				for (int i = 0; i < 1; i++) {
					loadPhotoByIdWithSize(ViewIds.image1 + i, pictures[i],
							DrawableIds.ic_default_no_photo);
				}
			}
		} else {
			JFObjectFactory.getInstance().fetchObject(JFUserShipper.class,
					new String[] { objectId },
					new ShipperFetchCallback(this));
		}

		// Sets the fallback image used for photos that cannot be shown.
		setPlaceholder(DrawableIds.ic_default_no_photo);
	}
}
