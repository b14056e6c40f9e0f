/*
 * Edits two privacy switches, allow recommend and show VIP, and saves them through
 * UserManager.updatePrivacy. On start the switches are filled from the cached UserInfo, the
 * fragment registers as a back-stack listener, and any pending clear_recommend request is handled.
 * On stop the switches are saved and the listener is removed. The clear_recommend flag travels on
 * the activity intent from DeleteAccountFragment, which sets it and then pops the back stack, so
 * the change arrives here through onBackStackChanged.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.CellView;

import lib.app.core.UserManager;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.util.view.ViewAutoTracker;

public class PrivacySettingFragment extends BaseFragment implements FragmentManager.OnBackStackChangedListener
{
    private CellView allowRecommendView;
    private CellView showVipView;
    private Button confirmButton;

    private void savePrivacy(ApiCallback<Empty> callback)
    {
        UserManager userManager = UserManager.getInstance();
        boolean allowRecommend = allowRecommendView.getCheckStatus();
        boolean showVip = showVipView.getCheckStatus();
        userManager.updatePrivacy(allowRecommend, showVip, callback);
    }

    /**
     * Consumes the flag: it is reset to false before the save, so a later start or back-stack
     * change does not clear the switch and save again.
     */
    private void clearRecommendIfRequested()
    {
        if(getActivity() != null)
        {
            if(getActivity().getIntent().getBooleanExtra("clear_recommend", false))
            {
                getActivity().getIntent().putExtra("clear_recommend", false);
                allowRecommendView.setCheckStatus(false);
                // This path saves with a SavePrivacyCallback, while onStop saves with a null
                // callback.
                savePrivacy(new SavePrivacyCallback(this));
            }
        }
    }

    @Override
    public void onBackStackChanged()
    {
        clearRecommendIfRequested();
    }

    private void loadUserInfo()
    {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if(userInfo == null)
        {
            return;
        }
        boolean isVip = userInfo.isIs_vip();
        boolean isShowVip = userInfo.isIs_show_vip();
        boolean isShow = userInfo.isIs_show();

        // The VIP switch is shown only to VIP users; for anyone else it is hidden and keeps its
        // current state, which onViewCreated set to off.
        if(isVip)
        {
            showVipView.setVisibility(View.VISIBLE);
            showVipView.setCheckStatus(isShowVip);
        }
        else
        {
            showVipView.setVisibility(View.GONE);
        }
        allowRecommendView.setCheckStatus(isShow);
    }

    @Override
    protected String getPageTitle()
    {
        return "隐私设置";
    }

    @Override
    protected boolean needsSlideAnimation()
    {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.privacy_setting_fragment, container, false);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        loadUserInfo();


        if(getFragmentManager() != null)
        {
            // Registered on start and removed on stop, so the flag is acted on only while this
            // fragment is started.
            getFragmentManager().addOnBackStackChangedListener(this);
        }

        // Checked here as well, because the flag may have been set while this listener was not
        // registered.
        clearRecommendIfRequested();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Saves the current switches on every stop, with no callback, once user info has loaded
        // them; the default off states are not sent.
        if(UserManager.getInstance().getUserInfo() != null)
        {
            savePrivacy(null);
        }
        if(getFragmentManager() != null)
        {
            getFragmentManager().removeOnBackStackChangedListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        allowRecommendView = view.findViewById(R.id.allow_recommend);
        showVipView = view.findViewById(R.id.allow_show_vip);
        confirmButton = view.findViewById(R.id.confirm_btn);
        // Both switches start off until loadUserInfo fills them in onStart.
        allowRecommendView.setCheckStatus(false);
        showVipView.setCheckStatus(false);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        ViewAutoTracker.track(confirmButton);
    }


}
