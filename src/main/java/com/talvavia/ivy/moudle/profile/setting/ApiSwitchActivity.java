/*
 * Developer-options screen for changing the TCP port and base URL, and for clearing local prefs or
 * the database. initViews binds the layout views and prefills the port field from SocketConfig.
 * The clear and confirm buttons share one ApiSwitchClickListener built with this activity. The
 * activity also serves as the RestartHandler given to BaseUrlView, which is the way that view can
 * relaunch the app.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.ivy.moudle.start.StartActivity;
import com.talvavia.ivy.widget.BaseUrlView;
import com.talvavia.ivy.widget.CellView;

import lib.app.core.net.socket.SocketConfig;

public class ApiSwitchActivity extends BaseActivity implements RestartHandler
{
    EditText portEdit;
    Button sureButton;
    CellView clearPrefView;
    CellView clearDbView;
    private BaseUrlView baseUrlView;

    private View.OnClickListener clickListener = new ApiSwitchClickListener(this);
    private void initViews()
    {
        portEdit = findViewById(R.id.tcp_port_et);
        baseUrlView = findViewById(R.id.base_url);
        sureButton = findViewById(R.id.tcp_sure);
        clearPrefView = findViewById(R.id.btn_clear_pref);
        clearDbView = findViewById(R.id.btn_clear_db);

        baseUrlView.setRestartHandler(this);

        clearPrefView.setOnClickListener(clickListener);
        clearDbView.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);

        portEdit.setText(SocketConfig.getInstance().getTcpPort());

    }

    /**
     * Starts StartActivity as a new task from the application context, finishes this screen, and
     * then ends the process with System.exit(0), so the app comes back up from StartActivity in a
     * new process.
     */
    @Override
    public void restartApp() {
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        System.exit(0);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_api_switch);
        initViews();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected String getTitleText()
    {
        return "开发者选项";
    }
}
