/*
 * Decrements one pay item's unit count from the minus button, never below one. It then updates the
 * count field, the row price and the activity's totals.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrotix.kongchepei.common.PayItem;

class DelItemListener implements View.OnClickListener {
    final PayCenterActivity activity;
    final PayItem item;
    final EditText countField;
    final TextView priceView;
    
    DelItemListener(PayCenterActivity act, PayItem it, EditText edit, TextView view) {
        activity = act;
        item = it;
        countField = edit;
        priceView = view;
    }

    @Override
    public void onClick(View v) {
        // A count of 1 is the floor; pressing minus at that point does nothing.
        if (item.getUnits() > 1) {
            item.setUnits(item.getUnits() - 1);
            // Subtracts one unitPrice from the running total, mirroring AddItemListener.
            activity.totalPrice -= item.getUnitPrice();
            // For example, unitPrice 10, units now 2 and scale 1.0 give "20.00".
            float price = item.getUnitPrice() * item.getUnits() * item.getScale();
            String countStr = Integer.toString(item.getUnits());
            countField.setText(countStr);
            countField.setSelection(countStr.length());
            priceView.setText(String.format("%.2f", price));
            activity.updateTotals();
        }
    }
}
