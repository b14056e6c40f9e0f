/*
 * Shows the about page with the version text, and hides a developer-options unlock behind taps on
 * the app icon. The icon uses this fragment's own onClick, which counts taps that come no more
 * than 500 ms apart. The seventh such tap shows a notice dialog and sets the
 * HAS_FOUND_DUBUG_OPTION flag in Prefs. The version text, app name, user agreement and privacy
 * rows all share a single AboutUsClickListener instead.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.widget.Dialog.MessageDialog;
import com.talvavia.ivy.widget.ClickHandler;

import lib.app.core.util.AppInfo;
import app.lib.common.base.util.LogUtil;
import lib.app.core.util.prefs.Prefs;

public class AboutUsFragment extends BaseFragment implements View.OnClickListener
{
    private TextView versionText;
    private View appNameView;
    private View userAgreementView;
    private View privacySettingView;
    private View iconView;

    /**
     * The unlock fires after tapThreshold taps, each arriving within tapIntervalMs of the tap
     * before it.
     */
    private final int tapThreshold = 7;
    private final int tapIntervalMs = 500;

    /**
     * lastTapTime starts at 0, so the first tap always finds a gap far over 500 ms and counts from
     * zero.
     */
    private long lastTapTime = 0L;
    private long currentTapTime = 0L;
    private int tapCount = 0;

    private ClickHandler clickHandler = new AboutUsClickListener(this);

    @Override
    protected String getPageTitle()
    {
        return "关于我们";
    }

    @Override
    protected boolean needsSlideAnimation()
    {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        if(v.getId() == R.id.icon)
        {
            currentTapTime = System.currentTimeMillis();
            // Example: taps at t, t+300 and t+900 give counts 1, 2 and then 1, because the 600 ms
            // gap resets the count before it is incremented.
            if(currentTapTime - lastTapTime > tapIntervalMs)
            {
                tapCount = 0;
            }

            tapCount++;
            LogUtil.log("Click: ", tapCount + "");

            if(tapCount >= tapThreshold)
            {
                // Resetting the count here means another seven fast taps show the dialog again and
                // write the flag again.
                tapCount = 0;
                MessageDialog dialog = new MessageDialog(getContext());
                dialog.setTitle("开发者选项");
                dialog.setContent("已开启开发者选项，请点击版本号进入");
                dialog.setButtonText("我知道了");
                dialog.show();
                Prefs.getInstance().put("HAS_FOUND_DUBUG_OPTION", true);
            }
            // Updated on every icon tap, whether or not the count was reset, so the gap is always
            // measured from the tap just before.
            lastTapTime = currentTapTime;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.about_us_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        versionText = view.findViewById(R.id.version);
        appNameView = view.findViewById(R.id.app_name);
        userAgreementView = view.findViewById(R.id.user_agreement);
        privacySettingView = view.findViewById(R.id.privacy_setting);
        iconView = view.findViewById(R.id.icon);

        userAgreementView.setOnClickListener(clickHandler);
        privacySettingView.setOnClickListener(clickHandler);
        iconView.setOnClickListener(this);
        versionText.setText("v" + AppInfo.getVersionName());
        versionText.setOnClickListener(clickHandler);
        appNameView.setOnClickListener(clickHandler);

    }
}
