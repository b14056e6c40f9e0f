/*
 * Settings host that swaps pages into one container and implements SettingHost for the fragments
 * that navigate. Launched without a data path, it shows SettingFragment. With a path it opens one
 * page directly: /us gives About, /msg gives message settings, and any other non-empty path gives
 * privacy settings. The show methods push pages onto the back stack; the two delete-account steps
 * are added over the current page, while the rest replace it. A single PrivacySettingFragment
 * instance is kept and reused across showPrivacySetting calls.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.moudle.login.LoginHelper;
import com.talvavia.ivy.widget.toast.Toast2;

import base.common.core.Router;
import lib.app.core.UserManager;

public class SettingActivity extends BaseActivity implements SettingHost
{
    private PrivacySettingFragment privacyFragment;

    @Override
    protected String getTitleText()
    {
        return "设置";
    }

    @Override
    public void changeWechat()
    {
        // Binding is offered only when the user has no wid yet; otherwise only a toast is shown.
        if(TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getWid()))
        {
            LoginHelper.bindWechat(this, new BindWechatCallback(this));
        }
        else
        {
            Toast2.show("暂不支持更换微信");
        }
    }

    @Override
    public void changePhone()
    {
        if(TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getPhone()))
        {
            // Opens the phone login route with bind_phone set to true, again only when no phone is
            // on file.
            Router.open(this, "ivylove://phone_login", "bind_phone", true);
        }
        else
        {
            Toast2.show("暂不支持更换手机号");
        }
    }

    @Override
    public void showConfirmDelete()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ConfirmDeleteAccountFragment confirmDeleteAccountFragment = new ConfirmDeleteAccountFragment();
        // add keeps the delete page beneath it in the container, so popping this entry returns to
        // that page with its state.
        transaction.add(R.id.container, confirmDeleteAccountFragment);
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, confirmDeleteAccountFragment, transaction);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showPrivacySetting()
    {
        // Created once and reused, so repeated visits put the same fragment instance back into the
        // container.
        if(privacyFragment == null)
        {
            privacyFragment = new PrivacySettingFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, privacyFragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, privacyFragment, transaction);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showMsgSetting()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MsgSettingFragment msgSettingFragment = new MsgSettingFragment();
        transaction.replace(R.id.container, msgSettingFragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, msgSettingFragment, transaction);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showAboutUs()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        transaction.replace(R.id.container, aboutUsFragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, aboutUsFragment, transaction);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showDeleteAccount()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        DeleteAccountFragment deleteFragment = new DeleteAccountFragment();
        transaction.add(R.id.container, deleteFragment);
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, deleteFragment, transaction);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);
        // Stays empty when there is no intent data, which selects the default SettingFragment.
        String path = "";
        if(getIntent() != null && getIntent().getData() != null)
        {
            path = getIntent().getData().getPath();
        }
        if(TextUtils.isEmpty(path))
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            SettingFragment settingFragment = new SettingFragment();
            transaction.replace(R.id.container, settingFragment);
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, settingFragment, transaction);
            // The first page gets no back-stack entry, so Back from it closes the activity.
            transaction.commit();
            return;
        }
        BaseFragment baseFragment;
        int page;
        // Example: a data path of /us gives page 1 and AboutUsFragment, /msg gives 0 and
        // MsgSettingFragment, and /abc gives -1, which the default case turns into
        // PrivacySettingFragment.
        switch(path)
        {
            case "/us":
            {
                page = 1;
                break;
            }
            case "/msg":
            {
                page = 0;
                break;
            }
            default:
            {
                page = -1;
                break;
            }
        }
        switch(page)
        {
            case 0:
            {
                baseFragment = new MsgSettingFragment();
                break;
            }
            case 1:
            {
                baseFragment = new AboutUsFragment();
                break;
            }
            default:
            {
                baseFragment = new PrivacySettingFragment();
                break;
            }
        }
        // Deep-linked pages also skip the back stack, so Back closes the activity rather than
        // showing the settings list.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, baseFragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, baseFragment, transaction);
        transaction.commit();
    }
}
