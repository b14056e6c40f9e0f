/*
 * Second step of account deletion: the user picks a reason in a radio group and types text, and
 * the confirm button is enabled only when both are present. RadioCheckListener, EditTextWatcher,
 * ConfirmDeleteClickListener, PopupButtonListener and PopupDismissListener are each built with
 * this fragment. The package-visible fields and final helpers are the parts of the fragment that
 * these listeners can reach. showPopup shows a bottom sheet with hide, delete and cancel actions,
 * and dims the window to half opacity while it is up.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;

import lib.app.core.util.view.ViewAutoTracker;
import base.common.core.util.view.WindowDimmer;

public class ConfirmDeleteAccountFragment extends BaseFragment
{
    private RadioGroup radioGroup;
    private Button confirmButton;

    EditText editText;
    /**
     * Starts at 0, which updateConfirmButton treats as no reason chosen.
     */
    int checkedIndex = 0;

    /**
     * Finds the checked radio button by the group's checked id and returns its label as the reason
     * text.
     */
    final String getSelectedReason()
    {
        int selectId = radioGroup.getCheckedRadioButtonId();
        Button button = radioGroup.findViewById(selectId);
        return button.getText().toString();
    }
    final void updateConfirmButton()
    {
        // Example: with a reason chosen but empty text the button stays disabled; once a call
        // follows one typed character it is enabled, and clearing the text disables it again on
        // the next call.
        if(checkedIndex != 0 && !TextUtils.isEmpty(editText.getText().toString()))
        {
            confirmButton.setEnabled(true);
        }
        else
        {
            confirmButton.setEnabled(false);
        }
    }
    final void showPopup()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.confirm_delete_account_pop_up_window, null);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.AnimBottom);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setTouchable(true);
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        popup.setContentView(view);
        popup.setOnDismissListener(new PopupDismissListener(this));
        TextView hide = view.findViewById(R.id.hide);
        TextView delete = view.findViewById(R.id.delete);
        TextView cancel = view.findViewById(R.id.cancel);
        // One listener instance serves all three popup actions and also holds the popup, so it can
        // dismiss it.
        View.OnClickListener listener = new PopupButtonListener(this, popup);
        hide.setOnClickListener(listener);
        delete.setOnClickListener(listener);
        cancel.setOnClickListener(listener);

        // The host window is dimmed to 0.5 before the popup shows, and this method does not undo
        // the dim; the dismiss listener gets this fragment.
        WindowDimmer.setAlpha(getContext(), 0.5f);
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The show is reported to VdsAgent with the same arguments after it has happened.
        VdsAgent.showAtLocation(popup, view, Gravity.BOTTOM, 0, 0);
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
        return inflater.inflate(R.layout.confirm_delete_account_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        radioGroup = view.findViewById(R.id.radio_group);
        confirmButton = view.findViewById(R.id.confirm_btn);
        editText = view.findViewById(R.id.edit_text);
        // Setting a listener makes the root clickable, so taps on it stop here and do not reach
        // the page underneath; SettingActivity adds this fragment over the current page.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.lambdaOnClick(v);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
        editText.addTextChangedListener(new EditTextWatcher(this));
        // Disabled at the start because no reason is checked and the text is empty.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new ConfirmDeleteClickListener(this));
        ViewAutoTracker.track(confirmButton);
    }
}
