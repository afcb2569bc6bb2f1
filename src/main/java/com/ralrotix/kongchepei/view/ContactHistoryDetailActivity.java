package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.filter.JFPhoneRecordFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;

import java.util.List;

/**
 * The calls between me and one contact of the address book: the contact (fetched by the
 * objectId and objectClass extras, with the call count of the list) with a call button, then one
 * row a call record.
 */
public class ContactHistoryDetailActivity extends BaseActivity2 implements JFQueryResultListener {
	JFUser user;
	int count;
	JFPhoneRecordFilter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.contact_history_detail);

		count = getIntent().getIntExtra("count", 0);
		String objectId = getIntent().getStringExtra("objectId");
		Class objectClass = (Class) getIntent().getSerializableExtra("objectClass");

		findViewById(ViewIds.btn_phonecall).setOnClickListener(new MakeCallListener(this));
		createProgressDialog();
		JFObjectFactory.getInstance().fetchObject(objectClass, new String[] { objectId },
				new ObjectFetchCallback(this));
	}

	void displayImage(ImageView view, String url, int placeholderId) {
		photoLoader.loadImage(url, view, placeholderId);
	}

	/**
	 * Called once the contact is known: queries our call records.
	 */
	void updateViews() {
		sWorkHandler.post(new QueryRunnable(this, this));
	}

	@Override
	public void onQueryResult(final List records) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				showRecords(records);
			}
		});
	}

	@Override
	public void onQueryFailed(JFException exception) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ContactHistoryDetailActivity.this, StringResources.operation_failed, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * One row a call: direction (my call or theirs), the caller's place, date, time and length.
	 */
	private void showRecords(List records) {
		LinearLayout list = (LinearLayout) findViewById(ViewIds.list_view);
		list.removeAllViews();
		String me = JFUserFactory.getInstance().getCurrentLoginUser().getObjectId();
		for (Object o : records) {
			JFPhoneCallRecord record = (JFPhoneCallRecord) o;
			View row = getLayoutInflater().inflate(LayoutRes.contact_time_detail_item, list, false);
			boolean outgoing = me.equals(record.getCallerObjectId());
			((TextView) row.findViewById(ViewIds.calldir)).setText(outgoing ? "\u2197" : "\u2199");
			((TextView) row.findViewById(ViewIds.callloc)).setText(record.getCallerLocation());
			((TextView) row.findViewById(ViewIds.date_detail_content)).setText(
					DateFormat.format("yyyy-MM-dd", record.getBeginningTime()));
			((TextView) row.findViewById(ViewIds.time_detail_content)).setText(
					DateFormat.format("kk:mm", record.getBeginningTime()));
			int seconds = record.getLengthInSeconds();
			((TextView) row.findViewById(ViewIds.call_length)).setText(
					String.format("%d:%02d", seconds / 60, seconds % 60));
			list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
