/*
 * Handles the debug screen buttons. The clicked view chooses one action, and every click, matched
 * or not, ends in a toast and an app restart through the activity.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.view.View;

import lib.app.core.UserManager;
import lib.app.core.net.socket.SocketConfig;
import lib.app.core.util.prefs.Prefs;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The chat port, clearing the settings or the user's store on the device (DbModel); each change
 * restarts the app.
 */
class ApiSwitchClickListener implements View.OnClickListener {
    private final ApiSwitchActivity activity;

    ApiSwitchClickListener(ApiSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tcp_sure) {
            // The port is passed to SocketConfig as the trimmed string from the text field.
            SocketConfig.getInstance().setTcpPort(activity.portEdit.getText().toString().trim());
        } else if (id == R.id.btn_clear_pref) {
            Prefs.getInstance().clear();
        } else if (id == R.id.btn_clear_db) {
            // Only the current user's database is deleted, because the file name includes the uid.
            // For example, uid 42 gives ivy_store_42.db.
            activity.deleteDatabase("ivy_store_" + UserManager.getInstance().getUid() + ".db");
        }
        // This runs for any view id, so even an unmatched click restarts the app.
        Toast2.show("应用即将自动重启");
        activity.restartApp();
    }
}
