/*
 * Starts a payment by launching either the in-app activity or the web activity with the extras
 * each one reads. It also offers static helpers that turn PayItem arrays into subject and amount
 * strings. The three startPay overloads differ only in where the order id comes from and whether
 * an explicit amount is sent. In each one, isWeb chooses the target and bServer chooses request
 * code 9 or 10, which the caller sees in onActivityResult.
 */
package com.ralrotix.kongchepei.pay;

import android.app.Activity;
import android.content.Intent;

import com.alipay.a.d;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.model.JFPaymentTransaction;

import java.text.DecimalFormat;

public class AliPayClient {

	/**
	 * Created lazily on the first getInstance call and then reused; the class holds no other
	 * state.
	 */
	private static AliPayClient sInstance = null;

	private AliPayClient() {
	}

	public static AliPayClient getInstance() {
		if (sInstance == null) {
			sInstance = new AliPayClient();
		}
		return sInstance;
	}

	/**
	 * On the app path only the order id and items are sent, and the activity computes the amount.
	 * On the web path the URL string is built here from the subject and the item total.
	 */
	public void startPay(Activity activity, String outTradeNo,
			PayItem[] payItems, boolean isWeb, boolean bServer) {

		Intent intent = new Intent();

		if (!isWeb) {
			intent.putExtra("payOrder", outTradeNo);
			intent.putExtra("payitems", payItems);
		} else {
			String strUrl = d.a(outTradeNo,
					getSubject(payItems), getAmount(payItems));
			intent.putExtra("payUrl", strUrl);
		}

		if (!isWeb) {
			intent.setClass(activity,
					AliPayApkActivity.class);
		} else {
			intent.setClass(activity, AliPayWebActivity.class);
		}

		// The request code is also stored as the "payReqCode" extra, so the launched activity can
		// read it.
		if (bServer) {
			intent.putExtra("payReqCode", 9);
			activity.startActivityForResult(intent, 9);
		} else {
			intent.putExtra("payReqCode", 10);
			activity.startActivityForResult(intent, 10);
		}
	}

	public void startPay(Activity activity, JFPaymentTransaction payTrans,
			PayItem[] payItems, boolean isWeb, boolean bServer) {

		String paymentId = payTrans.getPaymentId();

		Intent intent = new Intent();

		if (!isWeb) {
			intent.putExtra("payOrder", paymentId);
			intent.putExtra("payitems", payItems);
		} else {
			String strUrl = d.a(paymentId,
					getSubject(payItems), getAmount(payItems));
			intent.putExtra("payUrl", strUrl);
		}

		if (!isWeb) {
			intent.setClass(activity,
					AliPayApkActivity.class);
		} else {
			intent.setClass(activity, AliPayWebActivity.class);
		}

		if (bServer) {
			intent.putExtra("payReqCode", 9);
			activity.startActivityForResult(intent, 9);
		} else {
			intent.putExtra("payReqCode", 10);
			activity.startActivityForResult(intent, 10);
		}
	}
	
	/**
	 * Also sends payAmount, which AliPayApkActivity uses instead of the item total when it is
	 * above zero. On the web path this amount, not the item sum, goes into the URL.
	 */
	public void startPay(Activity activity, JFPaymentTransaction payTrans,
			PayItem[] payItems, boolean isWeb, boolean bServer, double payAmount) {

		String paymentId = payTrans.getPaymentId();

		Intent intent = new Intent();
		intent.putExtra("payAmount", payAmount);

		if (!isWeb) {
			intent.putExtra("payOrder", paymentId);
			intent.putExtra("payitems", payItems);
		} else {
			// "0.00" always gives two decimals and at least one integer digit: 3.456 becomes
			// "3.46" and 0.5 becomes "0.50".
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			String strPayAmount = decimalFormat.format(payAmount);
			String strUrl = d.a(paymentId,
					getSubject(payItems), strPayAmount);
			intent.putExtra("payUrl", strUrl);
		}

		if (!isWeb) {
			intent.setClass(activity,
					AliPayApkActivity.class);
		} else {
			intent.setClass(activity, AliPayWebActivity.class);
		}

		if (bServer) {
			intent.putExtra("payReqCode", 9);
			activity.startActivityForResult(intent, 9);
		} else {
			intent.putExtra("payReqCode", 10);
			activity.startActivityForResult(intent, 10);
		}
	}

	/**
	 * Appends one text fragment for each item whose code matches a branch. Items that match none
	 * add nothing, an empty array yields "", and a null array throws in the loop.
	 */
	public static String getSubject(PayItem[] _payItems) {
		String subject = "";
		for (PayItem payItem : _payItems) {
			if (payItem.getCode().equals("")) {
				subject += "" + payItem.getUnits()
						* payItem.getUnitPrice() + "";
			} else if (payItem.getCode().equals("")) {
				subject += "\u4f7f\u7528\u4fdd\u969c\u5361\uff1a"
						+ payItem.getUnits() * payItem.getUnitPrice() + "";
			} else if (payItem.getCode().equals("")) {
				subject += "" + payItem.getUnits()
						* payItem.getUnitPrice() + "";
			} else if (payItem.getCode().equals("")) {
				subject += "" + payItem.getUnits()
						* payItem.getUnitPrice() + "";
			} else if (payItem.getCode().equals("")) {
				subject += "" + payItem.getUnits()
						* payItem.getUnitPrice() + "";
			} else if (payItem.getCode().equals("")) {
				subject += "" + payItem.getUnits()
						* payItem.getUnitPrice() + "";
			}
		}
		return subject;
	}

	/**
	 * Sums units times unit price and formats the total with two decimals: 2 units at 3.5 plus 1
	 * at 1.25 gives "8.25", and an empty array gives "0.00".
	 */
	public static String getAmount(PayItem[] _payItems) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		double amount = 0;
		for (PayItem payItem : _payItems) {
			amount += payItem.getUnits() * payItem.getUnitPrice();
		}

		return decimalFormat.format(amount);
	}
	
	/**
	 * Computes the same total as getAmount, without formatting or rounding.
	 */
	public static double getPayAmount(PayItem[] _payItems) {
		double amount = 0;
		for (PayItem payItem : _payItems) {
			amount += payItem.getUnits() * payItem.getUnitPrice();
		}
		return amount;
	}
	
	/**
	 * Formats a ready total the same way as the array version, so 12.5 becomes "12.50".
	 */
	public static String getAmount(double amount) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(amount);
	}

}
