/*
 * show is static and needs no Context: it uses the application instance, so it works without an
 * activity.
 */
package com.talvavia.ivy.widget.toast;

import android.text.TextUtils;
import android.widget.Toast;

import com.talvavia.ivy.app.IvyApplication;

/**
 * A short toast from anywhere; empty texts are not shown.
 */
public final class Toast2 {
    private Toast2() {
    }

    public static void show(String text) {
        // isEmpty also catches null.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(IvyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
