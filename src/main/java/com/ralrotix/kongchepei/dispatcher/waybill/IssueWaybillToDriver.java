/*
 * Issues a waybill from a logistic group to a driver as a background Task, then charges the
 * logged-in user for the chosen pay items and pushes an invite message. execute2 keeps the context
 * and handler and starts the asynchronous issue with this object as the callback. onSuccess turns
 * pay items into insurance transactions or a guaranty card and hands the charging to
 * InsurancePurchaseCallback or DeductBaseFeeCallback; each of these paths ends in
 * sendWayBillMessage. Those callbacks read and update the package-visible wayBill,
 * guarantyCardAdded, insuranceFee and logTag, and the result dialog is posted through the handler.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.Task;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFBalanceSheet;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.parse.JFParseHelper;
import com.ralrotix.kongchepei.model.parse.JFWayBillLogisticGroupToDriverProxy;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.ArrayList;

public class IssueWaybillToDriver implements Task, JFCallback {

    String logTag = "dispatcher-issue-waybill-to-driver";
    JFWayBillLogisticGroupToDriver wayBill = null;
    /**
     * Set in onSuccess once a card is attached. InsurancePurchaseCallback then adds
     * freightDamageRate to insuranceFee, and when no insurance is bought it selects
     * DeductBaseFeeCallback.
     */
    boolean guarantyCardAdded = false;
    private String balanceSheetId;
    /**
     * Total to subtract from the user's credit, starting at 0; InsurancePurchaseCallback fills it
     * and SaveWaybillWithInsuranceCallback charges it.
     */
    double insuranceFee = 0d;
    private Context context;
    private Handler handler;
    private JFLogisticGroup logisticGroup = null;
    private PayItem[] payItems;

    public IssueWaybillToDriver(JFLogisticGroup logisticGroup,
                                JFWayBillLogisticGroupToDriver wayBill,
                                PayItem[] payItems,
                                String balanceSheetId) {

        this.logisticGroup = logisticGroup;
        this.wayBill = wayBill;
        this.payItems = payItems;
        this.balanceSheetId = balanceSheetId;
    }

    /**
     * Every ending of the charging chain, success or error, calls this, so the invite goes out
     * whether or not the user was charged; a null waybill sends nothing.
     */
    final void sendWayBillMessage() {
        if (this.wayBill != null) {
            JFInviteWayBillMessage message =
                    (JFInviteWayBillMessage) JFPushMessageFactory.getInstance().createMessage(JFInviteWayBillMessage.class);
            message.setWayBill(this.wayBill);
            PushServiceManager.getInstance().getPushSender().sendWithCallback(message, new JFDefaultNoWaitCallback("issue waybill"));
            AppLogger.debugWithTag("Send the waybill issuing message", this.logTag);
        }
    }

    private void notifyResult(Context context, Handler handler, boolean success) {
        handler.post(new WaybillResultDialogRunnable(this, success));
    }

    @Override
    public void execute2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The cast needs a JFWayBillLogisticGroupToDriverProxy, or it throws ClassCastException.
        JFUserDriver driver = ((JFWayBillLogisticGroupToDriverProxy) this.wayBill).getDriver();
        // Without a driver nothing is issued and no dialog is posted.
        if (driver != null) {
            this.logisticGroup.issueWayBillToDriver(this.wayBill, this);
            AppLogger.debug("Async issuing waybill:" + this.logisticGroup + " to " + driver + this.wayBill);
        } else {
            AppLogger.debug("WARNING.... the driver's lightInfo was not found " + driver);
        }
    }

    /**
     * A failed issue only shows the failure dialog: no pay item is charged and no invite is sent.
     */
    @Override
    public void onServerError(JFIOException e) {
        this.notifyResult(this.context, this.handler, false);
    }

    @Override
    public void onSuccess() {
        AppLogger.debugWithTag("Successfull issue waybill." + this.wayBill, this.logTag);
        // With no pay items, or no logged-in user, nothing is charged and the invite is sent
        // straight away.
        if (this.payItems != null && this.payItems.length > 0) {
            JFUser currentLoginUser = JFUserFactory.getInstance().getCurrentLoginUser();
            if (currentLoginUser != null) {
                ArrayList list = new ArrayList();
                if (list != null) {
                    PayItem[] items = this.payItems;
                    int count = items.length;

                    for (int index = 0; index < count; ++index) {
                        PayItem item = items[index];
                        // pay item "100002" is covered by the creator's guaranty card instead of an insurance
                        if (item.getCode().equals("100002")) {
                            String guarantyCard = currentLoginUser.getGuarantyCard();
                            // A null or empty card is skipped, which leaves guarantyCardAdded
                            // false, so no card fee is charged.
                            if (!TextUtils.isEmpty(guarantyCard)) {
                                this.wayBill.addCreatorGuarantyCard(guarantyCard);
                                this.guarantyCardAdded = true;
                            }
                        } else {
                            // Items for which createInsurance returns null are dropped and not
                            // charged.
                            JFInsuranceTransaction transaction = item.createInsurance(currentLoginUser, this.wayBill);
                            if (transaction != null) {
                                list.add(transaction);
                            }
                        }
                    }

                    // Exactly one branch runs. With items [100002, X] and a card, a transaction
                    // for X takes the insurance branch, which also covers the card fee; the card
                    // alone takes the deduction branch.
                    if (list.size() > 0) {
                        JFParseHelper.purchaseInsurances(list, new InsurancePurchaseCallback(this, list, currentLoginUser));
                    } else if (this.guarantyCardAdded) {
                        this.wayBill.saveInBackground(new DeductBaseFeeCallback(this, currentLoginUser));
                    } else {
                        this.sendWayBillMessage();
                    }
                } else {
                    this.sendWayBillMessage();
                }

                // The balance-sheet link starts alongside the charging chain and does not wait for
                // it.
                if (!TextUtils.isEmpty(this.balanceSheetId)) {
                    JFObjectFactory.getInstance().fetchObject(JFBalanceSheet.class, new String[]{this.balanceSheetId}, new BalanceSheetQueryListener(this));
                }
            } else {
                this.sendWayBillMessage();
            }
        } else {
            this.sendWayBillMessage();
        }
        // Posted at once, before the purchases and saves started above finish.
        this.notifyResult(this.context, this.handler, true);
    }

    @Override
    public void onUserError(JFUserException e) {
        this.notifyResult(this.context, this.handler, false);
    }
}
