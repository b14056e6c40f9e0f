/*
 * Handles the report submission reply. Success shows a toast and finishes the hosting activity if
 * the fragment still has one. Failure shows the server's message and leaves the form as typed.
 */
package com.talvavia.ivy.moudle.report;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

class SubmitCallback extends ApiCallback<Empty> {
    private final ReportFragment fragment;

    SubmitCallback(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Empty data) {
        Toast2.show("举报成功，我们会尽快处理");
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
