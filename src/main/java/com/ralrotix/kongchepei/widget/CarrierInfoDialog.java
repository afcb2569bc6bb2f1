/*
 * Cancelable dialog that edits a carrier's name, id and road permit id, prefilled from the
 * constructor values. bindViews shares the same three EditTexts between the OK handler, which
 * validates and sets confirmed before dismissing, and a dismiss handler that reports either the
 * edited or the original values. Because the result is sent on dismiss, the cancel button and the
 * back key also produce a callback, carrying the original values.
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
 * A carrier information input dialog.
 */
public class CarrierInfoDialog extends Dialog {
    CarrierInfoCallback listener;
    Context context;
    String companyName;
    String companyId;
    String roadPermitId;
    /**
     * Set only by CarrierOkListener once all three fields are non-empty; read by
     * CarrierDismissListener to choose which values to report.
     */
    boolean confirmed = false;
    /**
     * Point to the current dialog view.
     */
    private View contentView;

    public CarrierInfoDialog(Context context, CarrierInfoCallback listener,
                             String name, String id, String roadPermitId) {
        super(context, StyleRes.Dialog);
        this.listener = listener;
        this.context = context;
        this.companyName = name;
        this.companyId = id;
        this.roadPermitId = roadPermitId;

        LayoutInflater li = LayoutInflater.from(context);
        contentView = li.inflate(LayoutRes.carrier_info_input, null);
        setContentView(contentView);
        setCancelable(true);

        bindViews();
    }

    private void bindViews() {

        EditText carrierName = (EditText) contentView.findViewById(ViewIds.et_name);
        carrierName.setText(companyName);

        EditText carrierId = (EditText) contentView.findViewById(ViewIds.et_id);
        carrierId.setText(companyId);

        // The local roadPermitId shadows the field, so the original value is read through this.
        EditText roadPermitId = (EditText) contentView.findViewById(ViewIds.et_road_permit_id);
        roadPermitId.setText(this.roadPermitId);

        Button ok = (Button) contentView.findViewById(ViewIds.btn_ok);
        ok.setOnClickListener(new CarrierOkListener(this, carrierName, carrierId, roadPermitId));

        Button cancel = (Button) contentView.findViewById(ViewIds.btn_cancel);
        cancel.setOnClickListener(new DialogDismissClickListener(this));
        setOnDismissListener(new CarrierDismissListener(this, carrierName, carrierId, roadPermitId));
    }

}
