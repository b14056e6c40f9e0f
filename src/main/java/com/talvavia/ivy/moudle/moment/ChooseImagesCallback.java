/*
 * Uploads the paths the photo picker returns and, on success, appends one PhotoItem per returned
 * URL to the fragment's photos before refreshing the grid.
 */
package com.talvavia.ivy.moudle.moment;

import com.talvavia.ivy.moudle.profile.edit.PhotoItem;
import com.talvavia.ivy.widget.toast.Toast2;
import com.talvavia.libphoto.PhotoPicker;

import java.util.List;

/**
 * The pictures picked are uploaded; their URLs fill the photo slots.
 */
class ChooseImagesCallback implements PhotoPicker.Callback {
    private final PublishMomentFragment fragment;

    ChooseImagesCallback(PublishMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(List<String> paths) {
        PhotoPicker.upload(fragment.getContext(), paths, new PhotoPicker.UploadCallback() {
            @Override
            public void onUploaded(List<String> urls) {
                for (String url : urls) {
                    // Each item's index is the list size when it is added, so with 2 photos
                    // present, two new URLs get 2 and 3.
                    fragment.photos.add(new PhotoItem(fragment.photos.size(), url));
                }
                fragment.refreshPhotos();
            }

            @Override
            public void onError(String message) {
                // On upload failure the message is toasted and photos stays unchanged.
                Toast2.show(message);
            }
        });
    }
}
