/*
 * Redeems a VIP code. The confirm button's listener receives this fragment, requestExchange sends
 * the typed code through AuthService.checkCdKey, and the two dialog methods show either a confirm
 * prompt carrying the day count or a failure reason. The request and dialog methods are
 * package-visible and final, so the listener and callback objects built with this fragment can
 * call them. Both dialogs go through the shared DialogManager and are made non-cancelable.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.CdKeyinfo;
import com.talvavia.ivy.widget.Dialog.DialogManager;
import com.talvavia.ivy.widget.Dialog.SingleDialog;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import lib.app.core.util.view.ViewAutoTracker;

/**
 * Description:兑换vip界面
 */
public class ExchangeVipFragment extends BaseFragment {

    private Button confirmButton;

    @Override
    protected String getPageTitle() {
        return "兑换会员";
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exchange_vip_fragment, container, false);
    }

    /**
     * Set in onViewCreated and read by requestExchange, so a request must not run before the view
     * exists.
     */
    EditText codeInput;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        codeInput = view.findViewById(R.id.edit_text);
        confirmButton = view.findViewById(R.id.confirm_btn);

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        ViewAutoTracker.track(confirmButton);
    }

    /**
     * 兑换
     */
    final void requestExchange() {
        String cdKey = codeInput.getText().toString();
        // The text is sent as typed, with no trimming or empty check here; the call is
        // asynchronous and its result goes to an ExchangeCallback holding this fragment.
        ApiClient.getInstance()
                .create(AuthService.class)
                .checkCdKey(cdKey)
                .enqueue(new ExchangeCallback(this));
    }

    /**
     * 弹出兑换确认界面
     */
    final void showExchangeConfirmDialog(CdKeyinfo info) {
        SingleDialog singleDialog = new SingleDialog(getContext());
        // The day count is inserted with %s; for example, a vip_num of 30 gives "兑换30天会员".
        singleDialog.setContent("兑换会员", String.format("您即将使用兑换码兑换%s天会员，点击确认后将立即生效且不可撤销。", info.getVip_num()),
                "立即兑换", "下次再说", new ExchangeConfirmListener(this));
        DialogManager dialogManager = DialogManager.getInstance();
        dialogManager.setDialog(singleDialog);
        // Not cancelable, so the dialog stays until the user presses one of its buttons.
        dialogManager.setCancelable(false);
        dialogManager.show();
    }

    /**
     * 兑换失败
     */
    final void showExchangeFailDialog(String reason) {

        SingleDialog singleDialog = new SingleDialog(getContext());
        singleDialog.setContent("兑换失败", reason,
                "知道了", "", new ExchangeFailConfirmListener(this));
        DialogManager manager = DialogManager.getInstance();
        manager.setDialog(singleDialog);
        manager.setCancelable(false);
        manager.show();
    }
}
