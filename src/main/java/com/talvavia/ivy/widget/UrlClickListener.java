/*
 * One listener serves two buttons, told apart by view id. Other ids do nothing.
 */
package com.talvavia.ivy.widget;

import android.text.TextUtils;
import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * Applies the typed base URL, or clears the app's data.
 */
class UrlClickListener implements View.OnClickListener {
    private final BaseUrlView view;

    UrlClickListener(BaseUrlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.other_url_bt) {
            String url = view.urlEdit.getText().toString().trim();
            // Input of only whitespace is empty after the trim, so it shows the toast and applies
            // nothing.
            if (TextUtils.isEmpty(url)) {
                Toast2.show("请输入地址");
                return;
            }
            // A trailing slash is added only when missing: "api" becomes "api/", and "api/" stays
            // as it is.
            view.applyBaseUrl(url.endsWith("/") ? url : url + "/");
        } else if (v.getId() == R.id.clear_app_data_tv) {
            BaseUrlView.clearAppData(v.getContext().getPackageName());
        }
    }
}
