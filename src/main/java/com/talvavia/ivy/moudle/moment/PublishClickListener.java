/*
 * One listener for two fragments; the constructor used fixes its role, since exactly one of the
 * two fields is non-null.
 */
package com.talvavia.ivy.moudle.moment;

import android.content.Intent;
import android.view.View;

import com.talvavia.ivy.widget.ClickHandler;

/**
 * "发布": on the moments page it opens the publish screen, on the publish screen it publishes.
 */
class PublishClickListener extends ClickHandler {
    private final MomentFragment momentFragment;
    private final PublishMomentFragment publishFragment;

    PublishClickListener(MomentFragment fragment) {
        this.momentFragment = fragment;
        this.publishFragment = null;
    }

    PublishClickListener(PublishMomentFragment fragment) {
        this.momentFragment = null;
        this.publishFragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        // The publish screen is checked first; the moments page opens PublishMomentActivity only
        // while the fragment still has a context, so a click after detaching does nothing.
        if (publishFragment != null) {
            publishFragment.publish();
        } else if (momentFragment.getContext() != null) {
            momentFragment.startActivity(new Intent(momentFragment.getContext(), PublishMomentActivity.class));
        }
    }
}
