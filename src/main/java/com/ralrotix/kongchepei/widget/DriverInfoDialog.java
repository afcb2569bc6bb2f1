/*
 * Cancelable dialog that edits a driver's name and id. Both constructors inflate a layout, then
 * bindViews attaches OK, cancel and dismiss handlers that share the same two EditTexts. The result
 * reaches the callback only from the dismiss handler, carrying the typed values after a confirmed
 * OK and the original ones otherwise.
 */
package com.ralrotix.kongchepei.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StyleRes;
import com.ralrotix.kongchepei.ViewIds;

/**
 * A driver information input dialog.
 * 
 */
public class DriverInfoDialog extends Dialog {

	/**
	 * Point to the current dialog view.
	 */
	private View contentView;
	DriverInfoCallback listener;
	Context context;
	String driverName;
	String driverId;
	boolean confirmed = false;
	/**
	 * When true, DriverOkListener also demands an 18-character id that passes IdCardValidator;
	 * when false any non-empty id is accepted. The four-argument constructor leaves it true.
	 */
	boolean idRequired = true;

	public DriverInfoDialog(Context context,
							DriverInfoCallback listener,
							String name,
							String id) {
		super(context, StyleRes.Dialog);
		this.listener = listener;
		this.context = context;
		this.driverName = name;
		this.driverId = id;

		LayoutInflater li = LayoutInflater.from(context);
		contentView = li.inflate(LayoutRes.driver_info_input, null);
		setContentView(contentView);
		setCancelable(true);

		bindViews();
	}

	public DriverInfoDialog(Context context,
							DriverInfoCallback listener,
							String name,
							String id,
							boolean isIdRequired,
							boolean useStandardLayout) {
		super(context, StyleRes.Dialog);
		this.listener = listener;
		this.context = context;
		this.driverName = name;
		this.driverId = id;

		LayoutInflater li = LayoutInflater.from(context);
		// false selects the driver_info_input_ex layout; bindViews looks up the same view ids in
		// it, so that layout has to contain them.
		if (useStandardLayout) {
			contentView = li.inflate(LayoutRes.driver_info_input, null);
		} else {
			contentView = li.inflate(LayoutRes.driver_info_input_ex, null);
		}

		setContentView(contentView);
		setCancelable(true);

		bindViews();

		// Assigned after bindViews, which works because the OK handler reads it only on click.
		idRequired = isIdRequired;
	}

	private void bindViews() {

		final EditText etName = (EditText) contentView.findViewById(ViewIds.et_name);
		etName.setText(driverName);

		final EditText etId = (EditText) contentView.findViewById(ViewIds.et_id);
		etId.setText(driverId);

		Button btnOk = (Button) contentView.findViewById(ViewIds.btn_ok);
		btnOk.setOnClickListener(new DriverOkListener(this, etName, etId));

		Button btnCancel = (Button) contentView.findViewById(ViewIds.btn_cancel);
		btnCancel.setOnClickListener(new DriverCancelListener(this));

		setOnDismissListener(new DriverDismissListener(this, etName, etId));
	}
}
