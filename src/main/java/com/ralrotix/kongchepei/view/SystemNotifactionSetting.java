/*
 * Shows the stored push messages as a swipeable list with hidden detail text and routes taps to
 * follow-up screens. queryData builds a message filter that leaves out phone-call and location
 * messages and posts a NotificationQueryTask on handler2; prepareQuery posts a
 * NotificationReloadTask the same way. Each row binds title, formatted date and message, with the
 * detail collapsed; a tap expands it, and a tap on an expanded row of a known type opens another
 * screen. onCreate wires the dismiss callback, onNewIntent refreshes the list and onResume cancels
 * the app's status-bar notifications.
 */
package com.ralrotix.kongchepei.view;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyCloseWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyRemindWayBillMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.text.SimpleDateFormat;

public class SystemNotifactionSetting extends BaseListActivity {
	/**
	 * Replaced by a fresh filter on each queryData call.
	 */
	JFPushMessageFilter messageFilter;

	/**
	 * Returned by getItemIds; bindPushMessage fetches the row's views by these same three ids.
	 */
	private final Integer[] columnIds = new Integer[] { ViewIds.content, ViewIds.time, ViewIds.detail };
	/**
	 * Created with no looper argument, so posted tasks run later on the thread that built the
	 * activity.
	 */
	private final Handler handler2 = new Handler();

	@Override
	public int getLayoutId() {
		return LayoutRes.activity_swipe_listview;
	}

    
    /**
     * Because binding hides the detail, the first tap on a row only expands it; a second tap opens
     * a screen for the four handled types, while any other type falls through and collapses the
     * row again.
     */
    @Override
    protected void onListItemClick(AdapterView l, View v, int position, long id) {
        try {
            final TextView detailView = (TextView) v.findViewById(ViewIds.detail);
            if (detailView != null) {
                if (detailView.getVisibility() == View.VISIBLE) {
                    // The subclass casts below depend on the message type matching the stored
                    // object's class; a mismatch throws and lands in the catch.
                    JFPushMessageType type = ((PushMessage) adapter.getItem(position)).getMessageType();
                    if (type.equals(JFPushMessageType.InviteD2L)) {
                        Intent intent = new Intent();
                        // Opens an activity of another package by explicit component and finishes
                        // this one, so it leaves the back stack.
                        ComponentName componentName = new ComponentName("com.ralrotix.kongchepei.driver", "com.ralrotix.kongchepei.driver.view.GroupListAcivity");
                        intent.setComponent(componentName);
                        startActivity(intent);
                        finish();
                        return;
                    } else if (type.equals(JFPushMessageType.InviteWayBill)) {
                        // InviteWayBill and CloseWayBill send the same three extras: object id,
                        // way bill class and message id.
                        Intent intent = new Intent(this, WayBillDetailActivity.class);
                        JFInviteWayBillMessage message = (JFInviteWayBillMessage) adapter.getItem(position);
                        intent.putExtra("objectId", message.getWayBillObjectId());
                        intent.putExtra("objectClass", message.getWayBillType().getWayBillTypeClass());
                        intent.putExtra("messageId", message.getMessageId());
                        startActivity(intent);
                        return;
                    } else if (type.equals(JFPushMessageType.CloseWayBill)) {
                        Intent intent = new Intent(this, WayBillDetailActivity.class);
                        JFReplyCloseWayBillMessage message = (JFReplyCloseWayBillMessage) adapter.getItem(position);
                        intent.putExtra("objectId", message.getWayBillObjectId());
                        intent.putExtra("objectClass", message.getWayBillType().getWayBillTypeClass());
                        intent.putExtra("messageId", message.getMessageId());
                        startActivity(intent);
                        return;
                    } else if (type.equals(JFPushMessageType.RemindWayBill)) {
                        JFReplyRemindWayBillMessage pushMessage = (JFReplyRemindWayBillMessage) adapter.getItem(position);
                        // The reminder case sends two boolean flags instead of the message id and
                        // marks the message Read in the store after starting the activity.
                        Intent intent = new Intent(getApplicationContext(), WayBillDetailActivity.class);
                        intent.putExtra("objectId", pushMessage.getWayBillObjectId());
                        intent.putExtra("remindCloseWaybill", true);
                        intent.putExtra("userAutoAppraise", true);
                        intent.putExtra("objectClass", pushMessage.getWayBillType().getWayBillTypeClass());
                        startActivity(intent);
                        PushServiceManager.getInstance().getMessageStore().updateStatus(pushMessage.getMessageId(), PushMessageStatus.Read);
                        return;
                    }
				}
				// Reached when the detail was not visible or the type matched no branch: GONE
				// becomes VISIBLE, any other state becomes GONE.
				detailView.setVisibility(detailView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void queryData(JFQueryResultListener listener) {
		JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
		JFPushMessageFilter filter = new JFPushMessageFilter();
		filter.setSearchType(null);
		// leave out phone call and location messages
		String condition = "(" + JFAddressBookContent.Messages.Columns.MSGTYPE.getName() + "!='" + JFPushMessageType.PhoneCall + "')";
		condition += " and (" + JFAddressBookContent.Messages.Columns.MSGTYPE.getName() + "!='" + JFPushMessageType.RequestLocation + "')";
		condition += " and (" + JFAddressBookContent.Messages.Columns.MSGTYPE.getName() + "!='" + JFPushMessageType.AnswerLocation + "')";
		filter.setExtraCondition(condition);
		// Requests the first 20 results from offset 0 and asks for cached results to be cleared.
		filter.setNumberOfResults(20);
		filter.setSkip(0);
		filter.setClearCachedResult(true);
		messageFilter = filter;

		// The query is deferred onto handler2 rather than run inside this call.
		handler2.post(new NotificationQueryTask(this, user, listener));
	}

	protected void bindPushMessage(ListItemHolder holder, int position, PushMessage message) {
		final SparseArray thisViews = holder.getViews();

		TextView nameTextView = (TextView) thisViews.get(ViewIds.content);
		TextView timeView = (TextView) thisViews.get(ViewIds.time);
		TextView contentTextView = (TextView) thisViews.get(ViewIds.detail);
		nameTextView.setText(message.getTitle());
		// Formats the created time as four-digit year, two-digit month and two-digit day, each
		// followed by a literal character; a new formatter is built per bind.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
		timeView.setText(simpleDateFormat.format(message.getCreatedAt()));

		contentTextView.setText(message.getMessage());
		// Hiding on every bind makes recycled rows start collapsed, which the click logic relies
		// on.
		contentTextView.setVisibility(View.GONE);

	}

	@Override
	protected void bindViewHolder(ListItemHolder holder, int position, Object item) {
		bindPushMessage(holder, position, (PushMessage) item);
	}

	@Override
	protected int getViewTypeCount() {
		return LayoutRes.system_notifaction_setting_item;
	}

	@Override
	protected void prepareQuery(JFQueryResultListener listener) {
		JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
		// The reload is posted on handler2 like the query, for the current login user.
		handler2.post(new NotificationReloadTask(this, user, listener));
	}

	@Override
	protected Integer[] getItemIds() {
		return columnIds;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMenuVisible(false);
		setTopTitle(StringResources.notifaction_text);
		setHasMore(false);
		// The cast requires the layout's android.R.id.list view to be a DismissListView.
		final DismissListView listView = (DismissListView) findViewById(android.R.id.list);
		listView.setOnDismissCallback(new NotificationDismissListener(this));
		FreightHolder.resetThirdCounter();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent to the running activity reloads the list instead of creating a second
		// instance.
		refresh();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		android.app.NotificationManager nm = (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Each resume clears every notification this app has shown in the status bar.
		nm.cancelAll();
	}

}
