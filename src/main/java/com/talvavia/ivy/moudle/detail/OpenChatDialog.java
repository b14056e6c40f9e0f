/*
 * Shows a prompt with confirm and close buttons, both handled by an OpenChatClickListener bound to
 * this dialog. hasSuperMsg records whether the logged-in user has super messages left; it is
 * computed in the constructor and recomputed in onSuccess when a BuyItemDialog purchase succeeds.
 * show attaches the target UserItem and displays the dialog through a new non-cancelable
 * DialogManager.
 */
package com.talvavia.ivy.moudle.detail;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

import lib.app.core.UserManager;
import lib.app.core.util.view.ViewAutoTracker;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.UserItem;
import com.talvavia.ivy.moudle.profile.buy.BuyItemDialog;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.Dialog.DialogContainerView;
import com.talvavia.ivy.widget.Dialog.DialogManager;

public class OpenChatDialog extends DialogContainerView implements BuyItemDialog.SuccessCallback{

    private ClickHandler clickListener = new OpenChatClickListener(this);
    private Button confirmButton;
    private Button closeButton;
    UserItem item;
    /**
     * Only ever set to true here; stays false when no user info is loaded or the count is zero.
     */
    boolean hasSuperMsg;

    public OpenChatDialog(Context context) {
        super(context);
        FrameLayout.inflate(getContext(), R.layout.open_chat_dialog, this);
        confirmButton = findViewById(R.id.confirm_btn);
        closeButton = findViewById(R.id.close_btn);
        ViewAutoTracker.track(confirmButton);
        confirmButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        refreshState();
    }

    @Override
    public void onSuccess() {
        refreshState();
    }

    public static void show(Context context, UserItem item) {
        OpenChatDialog dialog = new OpenChatDialog(context);
        // Set after construction, so item is still null while the constructor runs refreshState.
        dialog.item = item;

        DialogManager manager = new DialogManager();
        manager.setDialog(dialog);
        manager.setCancelable(false);
        manager.show();
    }

    private void refreshState() {

        if (UserManager.getInstance().getUserInfo() != null) {
            //判断是否有超级消息
            if (UserManager.getInstance().getUserInfo().getSuper_msg_num() > 0) {
                hasSuperMsg = true;
            }
        }
    }
}
