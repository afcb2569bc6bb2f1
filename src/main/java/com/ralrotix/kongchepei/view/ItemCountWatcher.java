/*
 * Keeps a pay item's typed unit count between 1 and the item's period. After each edit it updates
 * the row price and the activity's totals.
 */
package com.ralrotix.kongchepei.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.PayItem;

class ItemCountWatcher implements TextWatcher {
    final PayCenterActivity activity;
    final EditText countField;
    final PayItem item;
    final TextView priceView;

    ItemCountWatcher(PayCenterActivity act, EditText edit, PayItem it, TextView view) {
        activity = act;
        countField = edit;
        item = it;
        priceView = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputStr = s.toString().trim();
        int len = inputStr.length();
        // Empty text counts as one unit, without rewriting the field.
        if (len > 0) {
            // A leading zero is stripped; for example, "05" becomes "5", and that setText
            // re-enters this watcher with the shortened text.
            if (inputStr.subSequence(0, 1).equals("0")) {
                if (len > 1) {
                    countField.setText(inputStr.subSequence(1, len));
                } else {
                    Toast.makeText(activity,
                            "购买的份数不能为零！",
                            Toast.LENGTH_SHORT).show();
                    // The listener is detached while the text is rewritten, so setting the
                    // corrected text does not call this method again.
                    countField.removeTextChangedListener(this);
                    String countStr = Integer.toString(1);
                    countField.setText(countStr);
                    countField.setSelection(countStr.length());
                    countField.addTextChangedListener(this);
                }
            } else if (Integer.parseInt(inputStr) > item.getPeriod()) {
                Toast.makeText(activity,
                        "超过可购买的最大份数！",
                        Toast.LENGTH_SHORT).show();
                countField.removeTextChangedListener(this);
                String countStr = Integer.toString(item.getPeriod());
                countField.setText(countStr);
                countField.setSelection(countStr.length());
                countField.addTextChangedListener(this);
            }
            // Reads the field back so the stored units match whatever correction was applied
            // above.
            String countStr = countField.getText().toString();
            item.setUnits(Integer.parseInt(countStr));
        } else {
            item.setUnits(1);
        }
        // Uses the same price formula as the plus and minus buttons: unitPrice × units × scale.
        float price = item.getUnitPrice() * item.getUnits() * item.getScale();
        priceView.setText(String.format("%.2f", price));
        activity.updateTotals();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }
}
