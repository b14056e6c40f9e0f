/*
 * Lists help entries by showing a cached list first and then asking the network. When the view is
 * created, a HelpList stored as JSON in Prefs under "help_json" is parsed and, if present, handed
 * to the HelpAdapter. On each start a help-list request is queued with a HelpListCallback that
 * holds this fragment. saveHelpList writes a list back under the same key, so what it stores is
 * what the next view creation shows. A button opens the contact-service dialog.
 */
package com.talvavia.ivy.moudle.profile.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.HelpList;
import com.talvavia.ivy.moudle.contactservice.ContactServiceDialog;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import shared.common.core.util.JsonHelper;
import lib.app.core.util.prefs.Prefs;
import lib.app.core.util.view.ViewAutoTracker;

public class HelpListFragment extends BaseFragment
{
    private RecyclerView recyclerView;
    private Button contactButton;

    HelpList helpList;
    HelpAdapter adapter;

    /**
     * Returns null when the stored text cannot be parsed, because the exception is swallowed, so
     * callers must check for null.
     */
    private HelpList loadHelpList()
    {
        String jsonStr = Prefs.getInstance().getString("help_json", "");
        HelpList list = null;
        try
        {
            list = JsonHelper.getInstance().getGson().fromJson(jsonStr, HelpList.class);
        }
        catch (Exception e)
        {
            // an unreadable cache counts as no cached list
        }
        return list;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.help_list, container,false);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so coming back to this screen asks for the list again;
        // onViewCreated runs before onStart, so the cached list is shown before any response
        // arrives.
        ApiClient.getInstance().create(AuthService.class).getHelpList(ApiClient.token).enqueue(new HelpListCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_help);
        contactButton = view.findViewById(R.id.contact_service);
        // The listener only reports the click to VdsAgent, but setting it makes the container
        // clickable, so touches on blank space are consumed there.
        view.findViewById(R.id.container).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.lambdaOnClick(v);
            }
        });
        contactButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.lambdaOnClick(v);
                ContactServiceDialog.show(getContext());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HelpAdapter();
        recyclerView.setAdapter(adapter);
        ViewAutoTracker.track(contactButton);
        helpList = loadHelpList();
        // The adapter is filled only when a cached list was parsed; otherwise it stays empty here.
        if(helpList != null)
        {
            adapter.setData(helpList.getHelp_list());
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Stores the list as Gson JSON under the same "help_json" key that loadHelpList reads.
     */
    final void saveHelpList(HelpList list)
    {
        Prefs.getInstance().putString("help_json", JsonHelper.getInstance().getGson().toJson(list));
    }
}
