/*
 * Shows a dialog with a QR code image, a confirm button and a cancel button, all routed to one
 * ContactServiceClickListener bound to this dialog. show builds it and hands it to the
 * DialogManager singleton as a non-cancelable dialog.
 */
package com.talvavia.ivy.moudle.contactservice;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lib.app.core.util.view.ViewAutoTracker;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.Dialog.DialogContainerView;
import com.talvavia.ivy.widget.Dialog.DialogManager;

public class ContactServiceDialog extends DialogContainerView {

    private ClickHandler clickListener = new ContactServiceClickListener(this);
    private View confirmButton;
    /**
     * Package-private flags that this class only starts at false.
     */
    boolean confirmed = false;
    boolean cancelled = false;

    private Button cancelButton;
    ImageView qrCodeView;

    public ContactServiceDialog(Context context) {
        super(context);
        FrameLayout.inflate(context, R.layout.contact_service_dialog, this);
        qrCodeView = findViewById(R.id.qr_code);
        confirmButton = findViewById(R.id.confirm_btn);
        cancelButton = findViewById(R.id.cancel_tv);
        qrCodeView.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        // Only the confirm button is registered with ViewAutoTracker.
        ViewAutoTracker.track(confirmButton);
    }

    public static void show(Context context) {
        ContactServiceDialog dialog = new ContactServiceDialog(context);
        DialogManager manager = DialogManager.getInstance();
        // Uses the shared instance from getInstance, whereas the dialogs in the detail package
        // each create a new DialogManager.
        manager.setDialog(dialog);
        manager.setCancelable(false);
        manager.show();
    }
}
