/*
 * Serves two screens: on a moment's photo it opens that URL in BrowseImageActivity, and on the
 * publish grid it either shows the picture or, for a slot with no path, starts picking more
 * pictures.
 */
package com.talvavia.ivy.moudle.moment;

import android.text.TextUtils;
import android.view.View;

import com.talvavia.ivy.moudle.album.BrowseImageActivity;
import com.talvavia.ivy.moudle.profile.edit.PhotoItem;

/**
 * A tap on a moment's picture shows it full screen; on the publish screen the empty slot picks
 * more pictures.
 */
class PhotoClickListener implements View.OnClickListener {
    private final String url;
    private final PublishMomentFragment.ImageAdapter imageAdapter;
    private final PhotoItem item;

    PhotoClickListener(MomentFragment.PhotoAdapter adapter, String url) {
        this.url = url;
        this.imageAdapter = null;
        this.item = null;
    }

    PhotoClickListener(PublishMomentFragment.ImageAdapter adapter, PhotoItem item) {
        this.url = item.getPath();
        this.imageAdapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The publish grid is recognised by a non-null imageAdapter; url was copied from the
        // item's path at construction, and an empty url does nothing.
        if (imageAdapter != null && TextUtils.isEmpty(item.getPath())) {
            imageAdapter.fragment().choosePhotos();
        } else if (!TextUtils.isEmpty(url)) {
            BrowseImageActivity.startSingle(v.getContext(), url);
        }
    }
}
