/*
 * Builds a dialog with a text field and confirm and cancel buttons, shown through the shared
 * DialogManager. The static show method builds the view, whose constructor stores the callback and
 * inflates the layout, then hands it to the manager with both cancel flags off. Confirm passes the
 * current text to the callback, then closes; cancel only closes.
 */
package com.talvavia.ivy.model.profile.chat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import lib.app.core.util.view.ViewAutoTracker;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.Dialog.DialogContainerView;
import com.talvavia.ivy.widget.Dialog.DialogManager;

public class ChatTopicEditDialogView extends DialogContainerView implements View.OnClickListener {

    public interface CallBack {
        void onSetMsg(String msg);
    }

    private EditText editText;
    private Button confirm, cancel;
    private CallBack callBack;


    public ChatTopicEditDialogView(Context context, CallBack callBack) {
        super(context);
        this.callBack = callBack;
        initView();
    }

    private void initView() {
        ChatTopicEditDialogView.inflate(getContext(), R.layout.chat_top_edit_dialog, this);
        editText = findViewById(R.id.edit_topic);
        confirm = findViewById(R.id.confirm_btn);
        cancel = findViewById(R.id.cancel_tv);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Only the confirm button is registered with ViewAutoTracker; cancel is not.
        ViewAutoTracker.track(confirm);
    }

    public static void show(Context context, CallBack callBack) {
        ChatTopicEditDialogView editDialogView = new ChatTopicEditDialogView(context, callBack);

        DialogManager dialogManager = DialogManager.getInstance();
        dialogManager.setDialog(editDialogView);
        dialogManager.setCancelable(false);
        dialogManager.setCanceledOnTouchOutside(false);
        dialogManager.show();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Runs first for every click, before the id switch.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.cancel_tv:
                close();
                break;
            case R.id.confirm_btn:
                // A null callback is allowed; confirm then just closes the dialog.
                if (callBack != null) {
                    // The text goes out as typed, with no trim or emptiness check, so an empty
                    // field yields an empty string.
                    callBack.onSetMsg(editText.getText().toString());
                }
                close();
                break;
        }
    }
}
