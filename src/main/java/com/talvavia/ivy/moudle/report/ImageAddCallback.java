/*
 * Takes the local paths chosen in the photo picker and uploads them. It then appends the returned
 * URLs to the report fragment's image list and redraws it. An upload error only shows its message.
 */
package com.talvavia.ivy.moudle.report;

import com.talvavia.ivy.widget.toast.Toast2;
import com.talvavia.libphoto.PhotoPicker;

import java.util.List;

/**
 * The pictures picked as evidence are uploaded and shown.
 */
class ImageAddCallback implements PhotoPicker.Callback {
    private final ReportFragment fragment;

    ImageAddCallback(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(List<String> paths) {
        PhotoPicker.upload(fragment.getContext(), paths, new PhotoPicker.UploadCallback() {
            @Override
            public void onUploaded(List<String> urls) {
                // URLs are appended rather than replacing the list, so earlier evidence pictures
                // stay; nothing here removes duplicates.
                fragment.images.addAll(urls);
                fragment.refreshImages();
            }

            @Override
            public void onError(String message) {
                Toast2.show(message);
            }
        });
    }
}
