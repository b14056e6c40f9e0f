/*
 * First step of account deletion, with two actions routed through this fragment's onClick. Confirm
 * marks the activity intent with clear_recommend set to true and pops the back stack;
 * PrivacySettingFragment listens for back-stack changes and reads that flag. Delete asks a
 * SettingHost activity to show the confirm-delete step, and does nothing under any other host.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;

import lib.app.core.util.view.ViewAutoTracker;

public class DeleteAccountFragment extends BaseFragment implements View.OnClickListener
{
    private Button confirmButton;
    private TextView deleteButton;

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        switch(v.getId())
        {
            case R.id.confirm_btn:
            {
                if(getActivity() != null)
                {
                    // The flag must be on the intent before popBackStack, because the back-stack
                    // listener checks it when the stack changes.
                    getActivity().getIntent().putExtra("clear_recommend", true);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
            }
            case R.id.delete_btn:
            {
                if(getActivity() instanceof SettingHost)
                {
                    ((SettingHost) getActivity()).showConfirmDelete();
                }
                break;
            }
        }
    }

    @Override
    protected String getPageTitle()
    {
        return "删除账户";
    }

    @Override
    protected boolean needsSlideAnimation()
    {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.delete_account_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The click listener makes the root clickable, so taps on it stop here and do not reach
        // the page beneath; SettingActivity adds this fragment over the current page instead of
        // replacing it.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.lambdaOnClick(v);
            }
        });
        confirmButton = view.findViewById(R.id.confirm_btn);
        deleteButton = view.findViewById(R.id.delete_btn);
        confirmButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        ViewAutoTracker.track(confirmButton);
    }
}
