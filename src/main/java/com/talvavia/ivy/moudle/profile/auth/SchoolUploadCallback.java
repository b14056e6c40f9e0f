/*
 * Continues school verification once the certificate photo is uploaded: the first URL is
 * submitted, and SchoolSubmitCallback handles the reply.
 */
package com.talvavia.ivy.moudle.profile.auth;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import com.talvavia.libphoto.PhotoPicker;

import com.talvavia.ivy.widget.toast.Toast2;

import java.util.List;

/**
 * The certificate photo is stored: its URL is submitted as the school proof.
 */
class SchoolUploadCallback implements PhotoPicker.UploadCallback {
    private final SchoolAuthFragment fragment;

    SchoolUploadCallback(SchoolAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUploaded(List<String> urls) {
        // Only urls.get(0) is sent, so the list must hold at least one URL.
        ApiClient.getInstance().create(AuthService.class)
                .submitSchoolImage(urls.get(0))
                .subscribe(new SchoolSubmitCallback(fragment));
    }

    @Override
    public void onError(String message) {
        // An upload failure only toasts; nothing is submitted.
        Toast2.show(message);
    }
}
