/*
 * Routes clicks inside one evidence picture item by view id. The delete view reports the item's
 * URL to its remove listener, and any other view opens that URL in the single-image browser.
 */
package com.talvavia.ivy.moudle.report;

import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.album.BrowseImageActivity;
import com.talvavia.ivy.widget.ClickHandler;

/**
 * A tap on an evidence picture shows it; its delete mark takes it out.
 */
class ImageItemClickListener extends ClickHandler {
    private final ImageItem item;

    ImageItemClickListener(ImageItem item) {
        this.item = item;
    }

    @Override
    public void onClickFunc(View v) {
        if (v.getId() == R.id.delete) {
            // With no remove listener set, a tap on delete is silently ignored.
            if (item.removeListener != null) {
                item.removeListener.onImageRemove(item.url);
            }
        } else {
            BrowseImageActivity.startSingle(v.getContext(), item.url);
        }
    }
}
