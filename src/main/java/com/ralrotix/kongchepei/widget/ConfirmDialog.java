package com.ralrotix.kongchepei.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.StyleRes;
import com.ralrotix.kongchepei.ViewIds;

/**
 * The two-button message dialog. A button whose text id is 0 is hidden; the third text id names
 * a single closing button (e.g. "back") shown in the first slot when there is no confirm button.
 * A button without a listener cancels the dialog; a listener must close the dialog itself.
 * A warning dialog shows the notice title bar.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private TextView titleView;
    private TextView messageView;
    private Button firstButton;
    private Button secondButton;

    public ConfirmDialog(Context context, int okTextId, int cancelTextId, int closeTextId, boolean warning) {
        super(context, StyleRes.Dialog);
        contentView = LayoutInflater.from(context).inflate(LayoutRes.dialog_alert, null);
        setContentView(contentView);
        titleView = (TextView) contentView.findViewById(ViewIds.dialog_title);
        messageView = (TextView) contentView.findViewById(ViewIds.dialog_message);
        firstButton = (Button) contentView.findViewById(ViewIds.left_button);
        secondButton = (Button) contentView.findViewById(ViewIds.right_button);

        int firstTextId = okTextId != 0 ? okTextId : closeTextId;
        bindButton(firstButton, firstTextId);
        bindButton(secondButton, cancelTextId);
        contentView.findViewById(ViewIds.dialog_split_v).setVisibility(
                firstTextId != 0 && cancelTextId != 0 ? View.VISIBLE : View.GONE);

        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        if (warning) {
            setTitle(StringResources.notice);
        }
    }

    private void bindButton(Button button, int textId) {
        if (textId == 0) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(textId);
            button.setOnClickListener(this);
        }
    }

    /**
     * The default action of a button: cancel the dialog.
     */
    public void onClick(View v) {
        cancel();
    }

    public void setPositiveListener(View.OnClickListener listener) {
        firstButton.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) { setPositiveListener(listener); }
    public void setConfirmListener(View.OnClickListener listener) { setPositiveListener(listener); }
    public void setOnConfirmClickListener(View.OnClickListener listener) { setPositiveListener(listener); }
    public void setPositiveClickListener(View.OnClickListener listener) { setPositiveListener(listener); }
    public void setOnOkListener(View.OnClickListener listener) { setPositiveListener(listener); }
    public void setOnOkClickListener(View.OnClickListener listener) { setPositiveListener(listener); }
    public void setOkClickListener(View.OnClickListener listener) { setPositiveListener(listener); }
    public void setFirstButtonListener(View.OnClickListener listener) { setPositiveListener(listener); }
    public void setNegativeClickListener(View.OnClickListener listener) { setNegativeListener(listener); }
    public void setSecondButtonListener(View.OnClickListener listener) { setNegativeListener(listener); }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        showTitleBar();
    }

    public void showTitleBar() {
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * The message is HTML with its line breaks kept (the update dialog's message carries the
     * download link), and its links can be tapped.
     */
    public void setMessage(String message) {
        messageView.setText(Html.fromHtml(message.replace("\n", "<br>")));
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        showMessage();
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void showMessage() {
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessageText(String message) { setMessage(message); }
    public void setContentText(String message) { setMessage(message); }
    public void setContentText(int messageId) { setMessage(messageId); }
    public void setContent(int messageId) { setMessage(messageId); }
    public void setMessageRes(int messageId) { setMessage(messageId); }
    public void setMessageResource(int messageId) { setMessage(messageId); }
    public void setMessageId(int messageId) { setMessage(messageId); }
}
