/*
 * Edits notification settings as a column of switch cells. On start, the NotifyConfig cached in
 * UserManager is drawn at once and a fresh fetch is started with a LoadConfigCallback that holds
 * this fragment. On stop, the state of every switch cell is collected and sent back. Each cell
 * carries its ConfigBean as its tag, which links the switch on screen to its field name.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.user.NotifyConfig;
import com.talvavia.ivy.widget.CellView;

import java.util.HashMap;

import lib.app.core.UserManager;

public class MsgSettingFragment extends BaseFragment
{
    private ViewGroup container;
    private NotifyConfig config;

    private void loadConfig()
    {
        UserManager.getInstance().fetchNotifyConfig(new LoadConfigCallback(this));
    }

    @Override
    protected String getPageTitle()
    {
        return "消息设置";
    }

    @Override
    protected boolean needsSlideAnimation()
    {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.msg_setting_fragment, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        config = UserManager.getInstance().getNotifyConfig();
        renderConfig(config);
        loadConfig();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Only CellView children tagged with a ConfigBean are read, so any other views in the
        // container are skipped.
        HashMap<String, Integer> configSet = new HashMap<>();
        for(int i = 0; i < container.getChildCount(); i++)
        {
            if(container.getChildAt(i) instanceof CellView)
            {
                CellView switchView = (CellView) container.getChildAt(i);
                if(switchView.getTag() instanceof NotifyConfig.ConfigBean)
                {
                    // Checked maps to 2 and unchecked to 1, the same coding that renderConfig
                    // reads; for example, a checked cell for field f puts f -> 2.
                    int value = switchView.getCheckStatus() ? 2 : 1;
                    configSet.put(((NotifyConfig.ConfigBean) switchView.getTag()).getField(), value);
                }
            }
        }
        // Sent on every stop with a null callback, whether or not anything changed.
        UserManager.getInstance().updateNotifyConfig(configSet, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.notify_setting_container);
    }

    final void renderConfig(NotifyConfig config)
    {
        // Does nothing when there is no config or the fragment is not attached, since getResources
        // and getContext need a host.
        if(config != null && isAdded())
        {
            // Old cells are removed first, so a second render replaces the column rather than
            // adding to it.
            container.removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_60));
            for(int i = 0; i < config.getConfig().size(); i++)
            {
                NotifyConfig.ConfigBean configBean = config.getConfig().get(i);
                CellView nextView = new CellView(getContext());
                nextView.setText(configBean.getTitle());
                nextView.setTag(configBean);
                nextView.setCheckStatus(configBean.getValue() == 2);
                container.addView(nextView, layoutParams);
            }
        }
    }
}
