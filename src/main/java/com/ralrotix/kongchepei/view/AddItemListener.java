/*
 * Increments one pay item's unit count from the plus button, up to the item's period. It then
 * refreshes the row's count field, the row price and the activity's totals.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrotix.kongchepei.common.PayItem;

class AddItemListener implements View.OnClickListener {
    final PayCenterActivity activity;
    final PayItem item;
    final EditText countField;
    final TextView priceView;
    
    AddItemListener(PayCenterActivity act, PayItem it, EditText edit, TextView view) {
        activity = act;
        item = it;
        countField = edit;
        priceView = view;
    }

    @Override
    public void onClick(View v) {
        // Stops at getPeriod(); for example, with period 3 and units already 3, nothing changes.
        if (item.getUnits() < item.getPeriod()) {
            item.setUnits(item.getUnits() + 1);
            String countStr = Integer.toString(item.getUnits());
            countField.setText(countStr);
            // Moves the cursor after the last digit of the new count.
            countField.setSelection(countStr.length());
            activity.totalPrice += item.getUnitPrice();
            // Row price is unitPrice × units × scale; for example, 10 × 3 × 1.0 shows "30.00".
            float price = item.getUnitPrice() * item.getUnits() * item.getScale();
            priceView.setText(String.format("%.2f", price));
            activity.updateTotals();
        }
    }
    
}
