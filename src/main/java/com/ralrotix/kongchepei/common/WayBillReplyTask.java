/*
 * Replies to a waybill through a small state machine driven by its own onSuccess callback.
 * execute2 stores the context and handler, then starts at the save step or the reply step. The
 * save, the insurance purchase (through InsurancePurchaseCallback) and the reply each call back
 * into onSuccess, which moves the state forward. The notify step updates the push message and
 * waybill cache, shows a toast and settles insurances. Package-private fields are read by the
 * helper listeners and toast runnables.
 */
package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFBalanceSheet;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.parse.JFParseHelper;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.ArrayList;
import java.util.List;

public class WayBillReplyTask implements Task, JFCallback {
    /**
     * States only move forward, from SAVE to REPLY to NOTIFY to DONE. onSuccess has no branch for
     * DONE, so any later success callback does nothing.
     */
    private final static int STATE_SAVE = 1;
    private final static int STATE_REPLY = 2;
    private final static int STATE_NOTIFY = 3;
    private final static int STATE_DONE = 4;

    Context context;
    private Handler handler;
    JFWayBill wayBill;
    JFUser user;
    JFWayBill.ConfirmationState confirmationState;
    private String pushId;
    private int state = STATE_SAVE;
    /**
     * When true, the waybill is saved first and the reply follows the save's success; when false,
     * the reply starts at once.
     */
    private boolean needsSave;
    private PayItem[] payItems;
    /**
     * Rebuilt at each REPLY step from payItems; both InsurancePurchaseCallback and
     * refundInsurances read it.
     */
    List insuranceTransactions;
    private String balanceSheetId;

    public WayBillReplyTask(JFUser user, JFWayBill wayBill, JFWayBill.ConfirmationState state, boolean needsSave, String pushId) {
        this.user = user;
        this.wayBill = wayBill;
        this.confirmationState = state;
        this.needsSave = needsSave;
        this.pushId = pushId;
    }

    public WayBillReplyTask(JFUser user, JFWayBill wayBill, JFWayBill.ConfirmationState state, boolean needsSave, String pushId, PayItem[] payItems, String balanceSheetId) {
        this.user = user;
        this.wayBill = wayBill;
        this.confirmationState = state;
        this.needsSave = needsSave;
        this.pushId = pushId;
        this.balanceSheetId = balanceSheetId;

        this.payItems = payItems;
    }

    @Override
    public void execute2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        dispatch(context, handler);
    }

    /**
     * With needsSave false, the state becomes REPLY and onSuccess runs directly on the caller's
     * thread, so the reply request starts before dispatch returns.
     */
    public void dispatch(Context context, Handler handler) {
        if (needsSave) {
            state = STATE_SAVE;
            wayBill.saveInBackground(this);
            AppLogger.debug("Async save waybill:" + wayBill);
        } else {
            state = STATE_REPLY;
            onSuccess();
            AppLogger.debug("Async reply waybill with state(" + confirmationState + "):" + user + " to " + wayBill);
        }
    }

    /**
     * An error from the save, the purchase or the reply ends with a toast; nothing here moves the
     * state on afterwards.
     */
    @Override
    public void onServerError(JFIOException exception) {
        handler.post(new ShowFailedToast(this));
    }

    @Override
    public void onUserError(JFUserException exception) {
        handler.post(new ShowUserErrorToast(this));
    }

    @Override
    public void onSuccess() {
        //dispatch call backs
        boolean bContinue = false;
        // The loop lets a step with no asynchronous call fall through to the next step in the same
        // call. bContinue is set only when the state changed without starting a request.
        do {
            bContinue = false;
            if (state == STATE_NOTIFY) {
                // Without a pushId the message store is left alone, and without a wayBill the
                // cache is not updated.
                if (pushId != null) {
                    PushServiceManager.getInstance().getMessageStore().updateStatus(pushId, PushMessageStatus.Read);
                }
                if (wayBill != null) {
                    PushServiceManager.getInstance().getWayBillCache().updateState(wayBill.getObjectId(), confirmationState);
                }
                handler.post(new ShowSuccessToast(this));
                state = STATE_DONE;

                // settle the purchased insurances and the creator's insurances
                refundInsurances();
            } else if (state == STATE_SAVE) {
                state = STATE_REPLY;
                bContinue = true;
            } else if (state == STATE_REPLY) {
                // Without a user there is nothing to reply with, so the loop skips straight to
                // NOTIFY.
                if (user == null) {
                    state = STATE_NOTIFY;
                    bContinue = true;
                } else {
                    // Each path below sets state to NOTIFY before its asynchronous call, so the
                    // next callback lands in the notify step instead of repeating the reply.
                    insuranceTransactions = new ArrayList();
                    if (payItems == null) {
                        state = STATE_NOTIFY;
                        user.replyWayBill(wayBill, confirmationState, this);
                    } else {
                        if (insuranceTransactions != null) {
                            boolean bAddedPrivilege = false;
                            // add paid items as insurances
                            for (PayItem item : payItems) {
                                // Items with code "100002" are not bought as insurance; they only
                                // add the user's guaranty card serial to the waybill, and only if
                                // the user has one.
                                if (item.getCode().equals("100002")) {
                                    String cardSn = user.getGuarantyCard();
                                    if (!TextUtils.isEmpty(cardSn)) {
                                        wayBill.addRecipientGuarantyCard(cardSn);
                                        bAddedPrivilege = true;
                                    }
                                } else {
                                    JFInsuranceTransaction trans = item.createInsurance(user, wayBill);
                                    if (trans != null) {
                                        insuranceTransactions.add(trans);
                                    }
                                }
                            }

                            //when there is some insurance record, purchase it before replying.
                            if (insuranceTransactions.size() > 0) {
                                // Example: two insurance items plus the card item give a list of
                                // two, so the purchase runs and InsurancePurchaseCallback sends
                                // the reply. With only the card item the list is empty, and the
                                // reply is sent directly.
                                state = STATE_NOTIFY;
                                JFParseHelper.purchaseInsurances(insuranceTransactions, new InsurancePurchaseCallback(this));
                            } else {
                                state = STATE_NOTIFY;
                                user.replyWayBill(wayBill, confirmationState, this);
                            }
                        }
                    }
                    // Runs for any non-null user, alongside the reply path, whether or not pay
                    // items were given.
                    if (!TextUtils.isEmpty(balanceSheetId)) {
                        JFObjectFactory.getInstance().fetchObject(JFBalanceSheet.class, new String[] {balanceSheetId}, new BalanceSheetLinkListener(this));
                    }
                }
            }
        } while (bContinue);
    }

    /**
     * Called only from the notify step. When the reply accepted the waybill, each purchased amount
     * is subtracted from the replying user's credit and the user is saved. The creator chain below
     * runs for every confirmation state; only DeniedInsuranceRefundListener checks for Denied.
     */
    private void refundInsurances() {
        if (insuranceTransactions != null && insuranceTransactions.size() > 0 && confirmationState == JFWayBill.ConfirmationState.Accepted) {
            for (JFInsuranceTransaction transaction : (List<JFInsuranceTransaction>) insuranceTransactions) {
                FreightHolder.increaseCredit(user, - transaction.getAmount());
            }

            user.saveInBackground(null);
        }

        // check creator insurances
        JFUserLightInfo creatorInfo = wayBill.getCreatorInfo();
        List creator_insurances = wayBill.getCreatorInsurances();
        if (creator_insurances != null && creator_insurances.size() > 0) {
            JFObjectFactory.getInstance().fetchObject(JFUser.class,
                    new String[]{creatorInfo.getUserObjectId()},
                    new CreatorInsuranceFetcher(this, creator_insurances));
        }

    }

}
