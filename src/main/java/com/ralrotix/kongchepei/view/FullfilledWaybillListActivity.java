/*
 * Binds the rows of a waybill list. Each row shows departure and destination city names, bill
 * number, a one-line freight summary, creation date, a receipt-photo icon, the shipper's icon and
 * a red dot. What the receipt icon does depends on the type of currentUser. A driver can
 * long-press it, and can tap it to capture a receipt when the waybill has no photo map. Otherwise
 * it shows the newest photo, or a no-photo image. isPagingEnabled returns false.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ResourceIds;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.image.GroupPhoto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class FullfilledWaybillListActivity extends WayBillListActivity {

	@Override
	protected void bindWayBillView(ListItemHolder vg, int position,
			JFWayBill pojo) {
		SparseArray columnViews = vg.getViews();
		TextView departCity = (TextView) columnViews.get(ViewIds.depart_city); // 出发地
		// Unknown cities show the content_empty text instead of a looked-up name.
		if (!pojo.getDepartCity().isUnknown()) {
			departCity
					.setText(FreightHolder.formatNameSpaced(CityLookup.getInstance()
							.getCity(pojo.getDepartCity()).getCityName()));
		} else {
			departCity.setText(StringResources.content_empty);
		}

		TextView destCity = (TextView) columnViews.get(ViewIds.dest_city); // 目的地
		if (!pojo.getDestinationCity().isUnknown()) {
			destCity.setText(FreightHolder
					.formatNameSpaced(CityLookup.getInstance()
							.getCity(pojo.getDestinationCity()).getCityName()));
		} else {
			destCity.setText(StringResources.content_empty);
		}

		int freightType = pojo.getFreightType();
		String freightTypeTxt = "";
		// freightType indexes the shipmentType array; a negative or too-large value leaves the
		// text empty.
		if (freightType >= 0) {
			String[] freightTypes = getResources().getStringArray(
					ResourceIds.shipmentType);
			if (freightType < freightTypes.length) {
				freightTypeTxt = freightTypes[freightType];
			}
		}

		int volume = pojo.getVolume();
		String volume_layout = getString(StringResources.volume_format, volume);

		int weight = pojo.getWeight();
		String weight_layout = getString(StringResources.weight_format, weight);
		TextView bill_no = (TextView) columnViews.get(ViewIds.bill_no); // 运单号
		bill_no.setText(pojo.getWayBillId());

		String freightDetail = "";
		// Shippers do not see a shipper name; drivers and other users get the display name
		// followed by a space.
		if (!(currentUser instanceof JFUserShipper)) {
			// 对司机及调度员显示货主摘要的信息
			JFUserLightInfo userInfo = FreightHolder.getShipperInfo(pojo);
			if (userInfo != null
					&& !TextUtils.isEmpty(userInfo.getDisplayName())) {
				freightDetail += userInfo.getDisplayName() + " ";
			}
		}

		// Parts are joined with spaces: name "Wang", type "T", weight text "W" and volume text "V"
		// give "Wang T W V". With no name and no type the result begins with a space.
		if (freightTypeTxt != null && !freightTypeTxt.isEmpty()) {
			freightDetail += freightTypeTxt;
		}
		if (weight_layout != null && !weight_layout.isEmpty())
			freightDetail += " " + weight_layout;
		if (volume_layout != null && !volume_layout.isEmpty())
			freightDetail += " " + volume_layout;

		((TextView) columnViews.get(ViewIds.waybill_detail))
				.setText(freightDetail);

		TextView dateView = (TextView) columnViews.get(ViewIds.date_view);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date createTime = pojo.getCreatedAt();
		// With no creation time the date view's text is not set.
		if (createTime != null) {
			dateView.setText(formatter.format(createTime));
		}

		ImageView checkInView = (ImageView) columnViews.get(ViewIds.info_icon);
		// The long-click listener is attached on every bind of a driver row.
		if (currentUser instanceof JFUserDriver) {
			checkInView.setLongClickable(true);
			checkInView.setOnLongClickListener(new ReceiptLongClickListener(this,
					pojo, checkInView));
		}

		// A driver with no photo map gets the camera icon and a tap to capture. Every other case
		// shows the newest photo or the no-photo image.
		if (currentUser instanceof JFUserDriver
				&& pojo.getPaperCopyPhotoUrls() == null) {
			// 司机没有照片可看时
			checkInView.setImageResource(DrawableIds.bill_camera);
			checkInView.setOnClickListener(new ReceiptCaptureClickListener(this, pojo,
					checkInView));
		} else {
			// 没有照片或者有照片的时候，显示最新的一张图
			int lastId = getLastPhotoIndex(pojo);

			// Photos are keyed by index as a string, so lastId 2 reads key "2"; -1 means there is
			// no photo to show.
			if (lastId == -1) {
				checkInView
						.setImageResource(DrawableIds.ic_default_waybill_nophoto);
			} else {
				String url = (String) pojo.getPaperCopyPhotoUrls().get(
						Integer.toString(lastId));
				// Drivers get a 64x45 thumbnail with the camera drawable as fallback; other users
				// get a 49x52 image through loadPhoto.
				if (currentUser instanceof JFUserDriver) {
					// 显示缩略照
					loadPhotoWithSize(checkInView, GroupPhoto.getImageUrl(this, url,
							64, 45), DrawableIds.bill_camera);
				} else {
					loadPhoto(checkInView, GroupPhoto.getImageUrl(this, url, 49,
							52));
				}
			}

		}

		ImageView freightImageView = (ImageView) columnViews
				.get(ViewIds.freight_icon);
		// Shipper icon requested at 225x225, with the freight_icon drawable as fallback.
		String url = pojo.getShipperInfo().getIconUrl();
		if (!TextUtils.isEmpty(url)) {
			// set small image
			loadPhotoWithSize(freightImageView,
					GroupPhoto.getImageUrl(this, url, 225, 225),
					DrawableIds.freight_icon);
		}

		ImageView redIcon = (ImageView) columnViews.get(ViewIds.red_dot);
		if (redIcon != null) {
			// 检查是否有新的单据照片
			Map<String, String> photos = pojo
					.getPaperCopyPhotoUrls();
			// The dot shows only when the photo under key "0" is non-empty.
			if (photos == null || TextUtils.isEmpty(photos.get("0"))) {
				// 不显示
				redIcon.setVisibility(View.GONE);
			} else {
				// 先显示小红点
				// 应该检查这个小红点是否需要显示（这个小红点没有词条可提取）
				redIcon.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void bindViewHolder(ListItemHolder vg, int position, Object data) {
		bindWayBillView(vg, position, (JFWayBill) data);
	}

	/**
	 * Returns false, turning paging off for this list.
	 */
	protected boolean isPagingEnabled() {
		return false; // 暂时采用全部load的方式
	}

	@Override
	protected int getViewTypeCount() {
		// Returns the row layout resource for completed-waybill rows.
		return LayoutRes.driver_fullfilled_bill_brief_row;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
