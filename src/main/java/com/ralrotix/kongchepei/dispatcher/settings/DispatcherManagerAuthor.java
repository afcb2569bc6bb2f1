/*
 * Lists the managers of the current logistic group and lets the user invite a manager by phone
 * number or remove one. queryData refreshes the group through ManagerListCallback, and each row is
 * filled by assignRowValues. Invites and removals become tasks posted to CommandExecutor and kept
 * in the static lists inviteRequests and removeRequests, which are shared by every instance and
 * also reject duplicate requests. onTaskSucceeded and onTaskFailed drop finished tasks, and a
 * successful removal reloads the list. onCreate registers a push handler for dispatcher replies;
 * onDestroy unregisters it and detaches this activity from its pending tasks.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.CommandExecutor;
import com.ralrotix.kongchepei.common.FeedbackCallback;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.dispatcher.waybill.GroupActionListener;
import com.ralrotix.kongchepei.dispatcher.waybill.GroupActionTask;
import com.ralrotix.kongchepei.dispatcher.waybill.ManagerInviteTask;
import com.ralrotix.kongchepei.dispatcher.waybill.ManagerRemoveTask;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.view.ListItemHolder;
import com.ralrotix.kongchepei.view.ShakeRefreshListActivity;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DispatcherManagerAuthor extends ShakeRefreshListActivity implements View.OnClickListener, GroupActionListener {

    /**
     * Ids returned by getItemIds; assignRowValues reads each row view by these ids from the
     * holder's SparseArray, so any id it reads must be listed here.
     */
    private final Integer[] rowViewIds = new Integer[]{R.id.number, R.id.group, R.id.del_text, R.id.delete};

    /**
     * Set in onCreate from the session and refilled lazily in queryData if still null.
     */
    JFLogisticGroup logisticGroup;
    /**
     * Current login user; its mobile number marks the row that is the user's own.
     */
    JFUserDispatcher dispatcher;
    private EditText phoneInput;
    FeedbackCallback queryHelper;
    int invitedCount = 0;

    /**
     * Static, so pending tasks outlive this activity and are seen by later instances; created
     * lazily on the first request and holding only ManagerInviteTask or ManagerRemoveTask objects
     * respectively, as the casts in the loops assume.
     */
    public static List inviteRequests = null;
    public static List removeRequests = null;
    private int retryCount = 0;
    private Runnable pendingAction = null;
    /**
     * Kept so onDestroy unregisters the same instance onCreate registered.
     */
    private ReplyPushListener replyListener;

    @Override
    public int getLayoutId() {
        return R.layout.dispatcher_manager_authorized;
    }

    @Override
    protected void onListItemClick(AdapterView l, View v, int position, long id) {
    }

    /**
     * Falls back to the session's current group when none is set; results reach the listener
     * through ManagerListCallback.
     */
    @Override
    protected void queryData(JFQueryResultListener listener) {
        if (null == logisticGroup)
            logisticGroup = DispatcherSession.getCurrentGroup();

        logisticGroup.refreshInBackground(new ManagerListCallback(this, listener));
    }

    /**
     * The listener is detached first so the task holds no reference to this activity. A debug line
     * is logged whenever a list exists, even if the task was not in it.
     */
    @Override
    public void onTaskSucceeded(GroupActionTask task) {
        task.removeListener(this);
        if (null != inviteRequests) {
            if (inviteRequests.contains(task)) {
                inviteRequests.remove(task);
                ++invitedCount;
            }
            AppLogger.debug("Invite a manager succeed!");
        }

        if (null != removeRequests) {
            if (removeRequests.contains(task)) {
                removeRequests.remove(task);
                // Only a successful removal reloads the list, with this activity as the result
                // listener so onQueryResult runs.
                queryData(this);
            }
            AppLogger.debug("Remove a manager succeed!");
        }
    }

    /**
     * Skips the request when a pending removal already targets the same user object id; the task
     * is added to the list before it is posted, so a second tap during the request is caught, and
     * the listener is set before posting so completion reports here.
     */
    void requestRemoval(JFLogisticGroup group, JFUserMiniInfo manager) {
        if (null == removeRequests)
            removeRequests = new ArrayList();

        if (null != removeRequests) {
            for (Object o : removeRequests) {
                ManagerRemoveTask object = (ManagerRemoveTask) o;
                //User is same can NOT run duplicate
                if (object.getUser().getUserObjectId().equals(manager.getUserObjectId())) {
                    return;
                }
            }
        }

        ManagerRemoveTask task = new ManagerRemoveTask(group, manager);
        if (null != task) {
            removeRequests.add(task);
            task.setListener(this);
            CommandExecutor.getInstance().post(task);
        }
    }

    /**
     * A request counts as a duplicate when the mobile number matches ignoring case and the params
     * map is equal, so tapping add twice for the same number with the same all-false map posts one
     * task.
     */
    void requestInvite(JFLogisticGroup group, String mobileNo, Map groupSet) {
        if (null == inviteRequests)
            inviteRequests = new ArrayList();

        if (null != inviteRequests) {
            for (Object o : inviteRequests) {
                ManagerInviteTask object = (ManagerInviteTask) o;
                if (object.getMobileNo().equalsIgnoreCase(mobileNo) && object.getParams().equals(groupSet))
                    return;
            }
        }

        ManagerInviteTask task = new ManagerInviteTask(group, mobileNo, groupSet);
        if (null != task) {
            inviteRequests.add(task);
            task.setListener(this);
            CommandExecutor.getInstance().post(task);
            ++invitedCount;
        }
    }

    /**
     * assignRowValues - Row set
     */
    @Override
    protected void bindViewHolder(ListItemHolder holder, int position, Object object) {
        assignRowValues(holder, position, (JFUserMiniInfo) object);
    }

    /**
     * The delete icon carries the row's JFUserMiniInfo as its tag for ManagerRemoveClickListener.
     * The row whose phone equals the dispatcher's mobile number hides its delete controls, so
     * users cannot remove themselves; both branches set visibility because row views are reused.
     */
    protected void assignRowValues(ListItemHolder itemHolder, int position, JFUserMiniInfo info) {
        SparseArray views = itemHolder.getViews();

        Log.e("DispatcherManagerAuthor", "assignRowValues :  " + position);

        TextView manager_number = (TextView) views.get(R.id.number);
        TextView manager_group = (TextView) views.get(R.id.group);
        ImageView manager_del = (ImageView) views.get(R.id.delete);
        TextView manager_del_txt = (TextView) views.get(R.id.del_text);
        manager_del.setTag(info);
        manager_del.setOnClickListener(new ManagerRemoveClickListener(this));
        if (null != dispatcher.getMobileNo() && dispatcher.getMobileNo().equals(info.getUserPhoneNumber())) {
            manager_del.setVisibility(View.INVISIBLE);
            manager_del_txt.setVisibility(View.INVISIBLE);
        } else {
            manager_del.setVisibility(View.VISIBLE);
            manager_del_txt.setVisibility(View.VISIBLE);
        }

        manager_number.setText(info.getUserPhoneNumber());
    }

    @Override
    protected int getViewTypeCount() {
        return R.layout.dispatcher_manager_row;
    }

    /**
     * A failed task is dropped from whichever list holds it and the list is not reloaded.
     */
    @Override
    public void onTaskFailed(GroupActionTask task) {
        task.removeListener(this);

        if (null != inviteRequests) {
            if (inviteRequests.contains(task))
                inviteRequests.remove(task);
            AppLogger.debug("Invite a manager failed!");
        }

        if (null != removeRequests) {
            if (removeRequests.contains(task))
                removeRequests.remove(task);
            AppLogger.debug("Remove a manager failed!");
        }
    }

    @Override
    protected Integer[] getItemIds() {
        return rowViewIds;
    }

    /**
     * Only the add button is handled; empty input does nothing, and a number already shown in the
     * adapter (exact string match) gets a dialog instead of an invite.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                String mobileNo = phoneInput.getText().toString();
                if (TextUtils.isEmpty(mobileNo))
                    break;

                //check if already in manager list
                boolean found = false;
                int len = adapter.getCount();
                for (int i = 0; i < len; ++i) {
                    JFUserMiniInfo user = (JFUserMiniInfo) adapter.getItem(i);
                    if (mobileNo.equals(user.getUserPhoneNumber())) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    ConfirmDialog dlg = new ConfirmDialog(this, R.string.confirm, 0, 0, false);
                    dlg.setMessage(R.string.toast_authored_already);
                    dlg.show();
                    break;
                }

                JFLogisticGroup group = DispatcherSession.getCurrentGroup();
                // The map gets keys 0 to 8, each false; it becomes the task params and part of
                // requestInvite's duplicate check, and the loop sets found to true.
                Map groupSet = new HashMap();
                found = false;
                //control options
                for (int i = 0; i < 9; ++i) {
                    boolean checked = false;
                    groupSet.put(i, checked);
                    found = true;
                }

                if (found) {
                    // With enableAnimation the invite is posted at once; otherwise a progress
                    // dialog is shown and InviteRunnable runs on the main handler.
                    if (AppConfig.enableAnimation) {
                        requestInvite(group, mobileNo, groupSet);
                    } else {
                        createDialog();
                        mMainHandler.post(new InviteRunnable(this, group, mobileNo, groupSet));
                    }
                } else {
                    Toast.makeText(this, R.string.toast_select_group, Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Group and user are assigned before super.onCreate so they are already in place when it
        // runs.
        logisticGroup = DispatcherSession.getCurrentGroup();
        dispatcher = (JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser();
        super.onCreate(savedInstanceState);
        pulldownMenu.setVisibility(View.INVISIBLE);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(R.string.label_settings_author);

        phoneInput = (EditText) findViewById(R.id.number);
        phoneInput.setKeyListener(new PhoneKeyListener(this));
        ((Button) findViewById(R.id.add)).setOnClickListener(this);
        // All managers arrive in one query, so no further pages are requested.
        setHasMore(false);

        queryHelper = new AuthorInviteCallback(this, this, 2, true, false, null);

        //Listen to Push service
        replyListener = new ReplyPushListener(this);
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFReplyDispatcherToLogisticGroupMessage.class, replyListener);
    }

    /**
     * Unregisters the push handler with the same listener instance. Each static list is walked
     * with an Iterator so tasks can be removed while iterating; only tasks whose listener is this
     * activity are detached and removed, and tasks owned by other instances stay.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.debug("DispatcherManagerAuthor onDestroy called!");
        PushServiceManager.getInstance().getHandlerRegistry().unregisterHandler(JFReplyDispatcherToLogisticGroupMessage.class, replyListener);

        if (null != inviteRequests) {
            for (Iterator it = inviteRequests.iterator(); it.hasNext(); ) {
                ManagerInviteTask task = (ManagerInviteTask) it.next();
                if (task.getListener() == this) {
                    task.removeListener(this);
                    it.remove();
                }
            }
        }
        if (null != removeRequests) {
            for (Iterator it = removeRequests.iterator(); it.hasNext(); ) {
                ManagerRemoveTask task = (ManagerRemoveTask) it.next();
                if (task.getListener() == this) {
                    task.removeListener(this);
                    it.remove();
                }
            }
        }
    }

    /**
     * A non-empty result posts ListHeightAdjuster after super.onQueryResult has handled the data.
     */
    @Override
    public void onQueryResult(List data_list) {
        super.onQueryResult(data_list);
        if (null != data_list && data_list.size() > 0) {
            this.mMainHandler.post(new ListHeightAdjuster(this, data_list));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.debug("DispatcherManagerAuthor onPause called!");
    }
}
