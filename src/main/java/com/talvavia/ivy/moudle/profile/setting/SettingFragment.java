/*
 * Shows the settings screen and keeps its two binding cells current with the logged-in user.
 * onCreateView keeps the hosting activity when it implements SettingHost. onViewCreated looks up
 * the cells and routes clicks on six views through one shared SettingClickListener. onStart then
 * fills the phone and WeChat cells from UserManager, and it depends on onViewCreated having run
 * first to set those fields.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.widget.CellView;
import com.talvavia.ivy.widget.ClickHandler;

import lib.app.core.UserManager;
import lib.app.core.util.view.ViewAutoTracker;

public class SettingFragment extends BaseFragment {
    /**
     * A single handler instance serves every clickable view here; it is built with this fragment
     * so it can reach the fragment's state.
     */
    private ClickHandler clickListener=new SettingClickListener(this);
    SettingHost host;
    private Button confirmButton;
    private CellView bindPhoneCell;
    private CellView bindWechatCell;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instanceof check avoids a ClassCastException; for any other activity, host stays
        // null.
        if(getActivity() instanceof SettingHost){
            host=(SettingHost) getActivity();
        }
        return inflater.inflate(R.layout.setting_fragment,container,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so coming back from a binding
        // screen updates the labels. An empty phone number leaves the cell's existing text alone.
        if(!TextUtils.isEmpty(UserManager.getInstance().getPhone())){
            bindPhoneCell.setRightIconText(UserManager.getInstance().getPhone());
        }
        // A non-empty wid marks the cell as bound (已绑定); an empty one leaves the current text
        // unchanged rather than clearing it.
        if(!TextUtils.isEmpty(UserManager.getInstance().getUser().getWid())){
            bindWechatCell.setRightIconText("已绑定");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPhoneCell = view.findViewById(R.id.bind_cellphone);
        bindWechatCell = view.findViewById(R.id.bind_wechat);
        confirmButton = view.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(clickListener);
        bindWechatCell.setOnClickListener(clickListener);
        bindPhoneCell.setOnClickListener(clickListener);
        view.findViewById(R.id.privacy_setting).setOnClickListener(clickListener);
        view.findViewById(R.id.msg_setting).setOnClickListener(clickListener);
        view.findViewById(R.id.about_us).setOnClickListener(clickListener);
        // Of all the clickable views, only the confirm button is registered with ViewAutoTracker.
        ViewAutoTracker.track(confirmButton);
    }

    @Override
    protected String getPageTitle() {
        return "设置";
    }
}
