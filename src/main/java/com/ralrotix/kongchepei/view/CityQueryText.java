/*
 * Static helpers for the view layer. They turn model values into display text: shipment types,
 * city names, plate strings, padded names and relative times. They also fill score and credit
 * widgets for users and logistic groups, and launch the alert activity. All state comes from the
 * arguments or from the app-wide singletons: the registry context and the city lookup.
 * addCreditIcons can attach a ScoreDetailClickListener, and that listener later calls
 * fillScoreDetail to fill the detail dialog it inflates.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.ResourceIds;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFPlate;

import java.util.Date;

public class CityQueryText {
	/**
	 * The type is used directly as an index into the shipmentType string array, so it must be
	 * between 0 and the array length minus one.
	 */
	public static String getShipmentType(int type) {
		Resources res = ActivityRegistry.getAppContext().getResources();
		String[] array = res.getStringArray(ResourceIds.shipmentType);
		return array[type];
	}

	/**
	 * Resolves a location to one display name. It returns the city name when a specific city index
	 * is set, and the state name when the index equals ANY_CITY_INDEX.
	 */
	public static String getCityName(JFCityLocation loc) {
		if (loc == null) {
			return null;
		}
		int state = loc.getStateIdx();
		int city = loc.getCityIdx();
		String stateName;
		if (city != JFCityLocation.ANY_CITY_INDEX) {
			String[] cities = CityLookup.getInstance().getCityNames(state);
			int idx = city;
			if (idx >= cities.length) {
				idx = 0; // Out-of-range index falls back to the first entry
			}
			stateName = cities[idx];
		} else {
			stateName = CityLookup.getInstance().getStateName(state);
		}
		return stateName;
	}

	/**
	 * Joins the state short name picked by the plate's province index, the city prefix and the
	 * plate numbers into one string, with no separators.
	 */
	public static String getPlateText(JFPlate plate) {
    	String numbers = null;
    	String shortName = null;
    	String provinceShortName = null;
    	String[] stateShortNames = CityLookup.getInstance().getStateShortNames();
    	if (plate != null) {
    		numbers = plate.getNumbers();
    		shortName = stateShortNames[plate.getProvinceIdx()];
    		provinceShortName = plate.getCityPrefix();
    	}
    	return shortName+provinceShortName+numbers;
    }

	/**
	 * Names of three or more characters are cut to the first three. A two-character name such as
	 * "AB" becomes "A", a full-width space, then "B", which pads it to three character widths.
	 * Shorter names are returned unchanged.
	 */
	public static String formatName(String value) {
		if (value == null) {
			return null;
		}
		int len = value.length();
		if (len >= 3) {
			return value.substring(0, 3);
		} else if (len < 0 || len >= 2) {
			return value.substring(0, 1) + "　" + value.substring(1, 2);
		}
		return value;
	}

	/**
	 * Computes the whole seconds since the date and reports the largest unit that is at least one.
	 * For example, 90061 seconds gives d = 1 and returns "1天前". 3700 seconds gives d = 0 and h =
	 * 1. 125 seconds gives m = 2. Anything under 60 seconds returns the fixed text "刚刚".
	 */
	public static String getTimeAgo(Date date) {
		long time = (new Date().getTime() - date.getTime()) / 1000;
		long d = time / 60 / 60 / 24;
		if (d > 0) {
			return d + "天前";
		}
		// The modulo removes the whole days already checked, so h is always between 0 and 23.
		// Likewise, the modulo on the minutes line keeps m between 0 and 59.
		long h = (time % (60*60*24)) / 60 / 60;
		if (h > 0) {
			return h + "小时前";
		}
		long m = (time%(60*60)) / 60;
		if (m > 0) {
			return m + "分钟前";
		}

		return "刚刚";
	}

	/**
	 * A resource id of 0 means "none": that title or message stays null, so showAlert leaves the
	 * matching extra off the intent.
	 */
	public static void showAlertById(Context ctx, int title, int message, int leftButton, int middleButton, int rightButton, boolean warning, boolean autoFinish) {
		String titleStr = null;
		if(title != 0){
			titleStr = ctx.getString(title);
		}

		String messageStr = null;
		if(message != 0){
			messageStr = ctx.getString(message);
		}
		showAlert(ctx, titleStr, messageStr, leftButton, middleButton, rightButton, warning, autoFinish);
	}
	
	/**
	 * The view must contain the score_* TextViews. A logistic group fills only the total from its
	 * credit level. Any other object is cast to JFUser and fills the total, company, insurance and
	 * waybill scores, all formatted with the same freight_credit_score string.
	 */
	public static void fillScoreDetail(Context ctx, View view, JFObject object) {
		TextView total_score = (TextView) view.findViewById(ViewIds.score_total);
		TextView total_company = (TextView) view.findViewById(ViewIds.score_company);
		TextView total_insurance = (TextView) view.findViewById(ViewIds.score_insurance);
		TextView total_bill = (TextView) view.findViewById(ViewIds.score_bill);
		TextView total_other = (TextView) view.findViewById(ViewIds.score_other);
		
		if (object instanceof JFLogisticGroup) {
			JFLogisticGroup logistic = (JFLogisticGroup) object;
			int score = logistic.getCreditLevel();
			total_score.setText(ctx.getString(StringResources.freight_credit_score, score));
		} else {
			JFUser user = (JFUser) object;
	        int score = user.getReviewScore();
	        int company = user.getReviewByJoiningCompany();
	        int insurance = user.getReviewByGauaranteeCard();
	        int bill = user.getReviewByWaybill();
			int point = score;
			total_score.setText(ctx.getString(StringResources.freight_credit_score, point));
			total_company.setText(ctx.getString(StringResources.freight_credit_score, company));
			total_insurance.setText(ctx.getString(StringResources.freight_credit_score, insurance));
			total_bill.setText(ctx.getString(StringResources.freight_credit_score, bill));
			if (object instanceof JFUserDispatcher) {
			} else if (object instanceof JFUserShipper) {
			} else if (object instanceof JFUserDriver) {
				// Only drivers get the company and insurance captions replaced with their
				// driver-specific texts.
				TextView totalCompanyText = (TextView) view.findViewById(ViewIds.score_company_display);
				TextView totalInsuranceText = (TextView) view.findViewById(ViewIds.score_insurance_display);
				totalCompanyText.setText(StringResources.freight_credit_score_company_driver);
				totalInsuranceText.setText(StringResources.freight_credit_score_insurance_driver);
			}
		}
		
	}

	/**
	 * Packs the button ids and flags into extras for AlertActivity. FLAG_ACTIVITY_NEW_TASK is
	 * needed because ctx may be a non-activity context, such as the application context.
	 */
	public static void showAlert(Context ctx, String title, String message, int leftButton, int middleButton, int rightButton, boolean warning, boolean autoFinish) {
		Intent i = new Intent(ctx, AlertActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("warning", warning);
		i.putExtra("left_id", leftButton);
		i.putExtra("middle_id", middleButton);
		i.putExtra("right_id", rightButton);
		i.putExtra("auto_finish", autoFinish);
		if(message != null){
			i.putExtra("message", message);
		}

		if(title != null){
			i.putExtra("title", title);
		}

		ctx.startActivity(i);
	}
	
	/**
	 * Appends credit badge icons to the container. Users take their review score and get an extra
	 * badge when they hold a guaranty card. Logistic groups take their credit level and never get
	 * that badge. Any other object adds nothing.
	 */
	public static void addCreditIcons(LinearLayout container, final Context ctx, JFObject object, boolean showScore, boolean showDetail) {
        int points;
        boolean insurance;
        if (object instanceof JFUser) {
	        JFUser user = (JFUser) object;
	        points = user.getReviewScore();
	        insurance = user.getGuarantyCard() != null;
        } else if (object instanceof JFLogisticGroup) {
        	JFLogisticGroup logistic = (JFLogisticGroup) object;
        	points = logistic.getCreditLevel();
        	insurance = false;
        } else {
        	return;
        }
        
        int creditImage;
        int iconCount;
        // Up to 500 points, one diamond for each started hundred after the first 10: 250 gives 1 +
        // 240/100 = 3 diamonds. Above 500, royal icons per 500: 1200 gives 1190/500 = 2. 510 gives
        // exactly 1.
        if (points <= 500) {
        	iconCount = 1 + (points-10)/100;
        	creditImage = DrawableIds.credit_diamond;
        } else {
        	iconCount = (points-10)/500;
        	creditImage = DrawableIds.credit_royal;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        // One shared params object is reused for every added icon, so all badges get the same
        // centring and 2-pixel side margins.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        
        params.setMargins(2, 0, 2, 0);
        
        while (iconCount > 0) {
        	ImageView icon = new ImageView(ctx);
        	icon.setImageResource(creditImage);
        	container.addView(icon, params);
        	iconCount--;
        }
        
        if (insurance) {
        	ImageView icon = new ImageView(ctx);
        	icon.setImageResource(DrawableIds.assure_small);
        	container.addView(icon, params);            
        }
        
        // The listener is set on the whole container, so a tap anywhere on the badge row opens the
        // score detail dialog.
        if (showDetail) {
        	container.setOnClickListener(new ScoreDetailClickListener(ctx, object));
        }
	}
	
}
