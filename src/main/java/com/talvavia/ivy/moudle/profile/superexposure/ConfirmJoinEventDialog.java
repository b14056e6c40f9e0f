/*
 * A dialog view that asks for a WeChat ID and a radio choice, then sends joinEvent. The
 * constructor stores the OnConfirmCallback and inflates the layout through initViews. Confirm
 * checks that the text is not blank and enqueues the request with a JoinResultCallback holding
 * this dialog; cancel calls close(). The callback is kept in a package-visible field and is not
 * invoked anywhere in this class.
 */
package com.talvavia.ivy.moudle.profile.superexposure;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import lib.app.core.util.view.ViewAutoTracker;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.Dialog.DialogContainerView;
import com.talvavia.ivy.widget.toast.Toast2;

public class ConfirmJoinEventDialog extends DialogContainerView implements View.OnClickListener {
    private EditText topicEdit;
    private Button confirmButton;
    private Button cancelButton;
    private RadioGroup radioGroup;
    private RadioButton defaultRadio;
    /**
     * Package-private so that other classes in this package can reach it; it is only assigned
     * here.
     */
    OnConfirmCallback callback;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.cancel_tv:
                close();
                break;
            case R.id.confirm_btn:
                // The trim rejects input made only of whitespace (toast: WeChat ID can't be
                // empty), but submitJoin sends the text without trimming.
                if(TextUtils.isEmpty(topicEdit.getText().toString().trim())){
                    Toast2.show("微信号不能为空");
                }else{
                    submitJoin();
                }
                break;
        }
    }

    public interface OnConfirmCallback{
        void onConfirm();
    }
    public ConfirmJoinEventDialog(Context context,OnConfirmCallback callback) {
        super(context);
        this.callback=callback;
        initViews();
    }

    private void submitJoin(){
        // The fixed arguments 11 and 2 are passed as they are, and the choice is sent as a
        // position counted from 1.
        ApiClient.getInstance().create(AuthService.class).joinEvent(11,topicEdit.getText().toString(),2,getSelectedIndex()).enqueue(new JoinResultCallback(this));
    }

    // 返回选中项在分组中的位置，从 1 开始
    private int getSelectedIndex(){
        // The position counts every child of the group, not only radio buttons; a checked third
        // child gives 3.
        int id=radioGroup.getCheckedRadioButtonId();
        RadioButton radioButton=radioGroup.findViewById(id);
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if(radioButton.equals(radioGroup.getChildAt(i))){
                return i+1;
            }
        }
        // If no child matches, the method falls back to the first position.
        return 1;
    }

    private void initViews(){
        // The layout is inflated straight into this view as its own children, so the findViewById
        // calls below search it.
        FrameLayout.inflate(getContext(),R.layout.confirm_join_event_dialog,this);
        topicEdit=findViewById(R.id.edit_topic);
        confirmButton=findViewById(R.id.confirm_btn);
        cancelButton=findViewById(R.id.cancel_tv);
        radioGroup =findViewById(R.id.radio_group);
        defaultRadio=findViewById(R.id.radio_1);
        // radio_1 is checked up front so a choice exists before the user touches the group.
        radioGroup.check(defaultRadio.getId());

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ViewAutoTracker.track(confirmButton);
    }
}
