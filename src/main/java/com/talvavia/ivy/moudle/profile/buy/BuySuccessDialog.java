/*
 * Confirmation dialog shown after a purchase. The constructor stores the type and builds the view,
 * picking an icon size, image and message for membership (0), super like (1) or super message (2).
 * The static show creates one, registers it and the listener with the shared DialogManager, then
 * asks the manager to show it; the confirm button closes it.
 */
package com.talvavia.ivy.moudle.profile.buy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.Dialog.DialogContainerView;
import com.talvavia.ivy.widget.Dialog.DialogManager;
import com.talvavia.ivy.widget.Dialog.listener.DialogListener;

import lib.app.core.util.view.ViewAutoTracker;

public class BuySuccessDialog extends DialogContainerView implements View.OnClickListener {

    private ImageView imageView;
    private TextView messageView;
    private TextView confirmView;
    private int dialogType;

    /**
     * dialogType must be stored before setup, because initView reads it.
     */
    public BuySuccessDialog(Context context, int dialogType) {
        super(context);
        this.dialogType = dialogType;
        setup();
    }

    private void initViews() {
        inflate(getContext(), R.layout.buy_success_dialog, this);
        imageView = findViewById(R.id.img_buy_success);
        messageView = findViewById(R.id.txt_buy_success);
        confirmView = findViewById(R.id.btn_has_read);
        confirmView.setOnClickListener(this);
        ViewAutoTracker.track(confirmView);
    }

    /**
     * initViews must run first so that imageView and messageView exist when initView resizes and
     * fills them.
     */
    private void setup() {
        initViews();
        initView();
    }


    /**
     * Reuses the image's existing layout params. Type 0 gets a qb_px_93 by qb_px_56 badge, and
     * types 1 and 2 a qb_px_70 square; any other type leaves the image and message as inflated.
     */
    private void initView() {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        switch (dialogType) {
            case 0: {
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.qb_px_56);
                layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.qb_px_93);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.icon_vip_hd);
                messageView.setText("成功购买VIP会员");
                break;
            }
            case 1: {
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.qb_px_70);
                layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.qb_px_70);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.super_liked);
                messageView.setText("成功购买超级喜欢");
                break;
            }
            case 2: {
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.qb_px_70);
                layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.qb_px_70);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.super_message);
                messageView.setText("成功购买超级消息");
                break;
            }
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the confirm button closes the dialog; clicks on any other view are ignored.
        if (v.getId() == R.id.btn_has_read) {
            close();
        }
    }

    /**
     * The dialog and listener are both set on the manager before show is called on it.
     */
    public static void show(final Context context, final int dialogType, final DialogListener callback) {
        final BuySuccessDialog succeedDialog = new BuySuccessDialog(context,dialogType);
        DialogManager dialogManager = DialogManager.getInstance();
        dialogManager.setDialog(succeedDialog);
        dialogManager.setListener(callback);

        dialogManager.show();
    }
}
