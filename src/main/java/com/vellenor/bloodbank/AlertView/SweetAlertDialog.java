/*
 * Builds a small alert dialog entirely in code. onCreate lays out a vertical column with the
 * title, the message and a row holding the cancel and confirm buttons, then calls updateViews to
 * copy the stored texts into them. Setters called before onCreate only store their value, because
 * updateViews returns early while titleView is null. After onCreate, each setter refreshes the
 * views at once. Both buttons are routed to the one onClick, which picks the matching listener by
 * comparing the clicked view with confirmButton.
 */
package com.vellenor.bloodbank.AlertView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellenor.bloodbank.R;

/**
 * An alert dialog with a coloured title by kind (0 normal, 1 error, 2 success, 3 warning), a
 * message, a confirm button and an optional cancel button. Setters return the dialog so calls
 * chain; a button with no listener just closes the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Title colours indexed by the alert kind, in the order normal, error, success, warning.
     */
    private static final int[] TYPE_COLORS = {Color.DKGRAY, 0xFFC62828, 0xFF2E7D32, 0xFFEF6C00};

    private final int alertType;
    private String titleText;
    private String contentText;
    /**
     * Default button labels, used unless setConfirmText or setCancelText replaces them.
     */
    private String confirmText = "OK";
    private String cancelText = "Cancel";
    /**
     * False by default, so the cancel button stays hidden unless showCancelButton(true) is called.
     */
    private boolean showCancel;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    public static interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        // Lets the back key close the dialog without either click listener running.
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView at the end of onCreate, because window features
        // can't be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp converted to pixels; for example, a density of 2.0 gives 32 px of padding on every
        // side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setId(R.id.title_text);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        // A kind of 4 or more uses index 0, so kind 7 gets the normal colour.
        titleView.setTextColor(TYPE_COLORS[alertType < TYPE_COLORS.length ? alertType : 0]);
        contentView = new TextView(context);
        contentView.setId(R.id.content_text);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, padding, 0, padding);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setId(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        confirmButton = new Button(context);
        confirmButton.setId(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        // Cancel is added first, so when it is visible it sits to the left of confirm.
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);

        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
        // Applies any texts and cancel visibility that were set before the dialog was shown.
        updateViews();
    }

    private void updateViews() {
        // The views exist only after onCreate, so until then the setters just store their values.
        if (titleView == null) {
            return;
        }
        titleView.setText(titleText);
        contentView.setText(contentText);
        // A null message hides the message view completely rather than leaving an empty gap.
        contentView.setVisibility(contentText == null ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        updateViews();
        return this;
    }

    /**
     * Listeners are not shown in any view, so unlike the text setters this one needs no refresh.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Any view other than confirmButton is treated as the cancel button.
        OnSweetClickListener listener = view == confirmButton ? confirmClickListener : cancelClickListener;
        // A listener replaces the default dismiss entirely, so it must close the dialog itself, as
        // FavourateHospitalActivity's confirm listener does.
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
