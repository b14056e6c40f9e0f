/*
 * Static helpers that start PhotoPicker from a fragment, by camera or from the gallery, always
 * with a square crop. They hand one local path to the listener.
 */
package com.talvavia.ivy.moudle.profile.edit;

import androidx.fragment.app.Fragment;

import com.talvavia.libphoto.PhotoPicker;

/**
 * A profile picture from the camera or the gallery, cropped square.
 */
class ImagePickHelper {
    /**
     * A 1:1 crop ratio, so width equals height.
     */
    static final float RATIO = 1f;

    interface PickPhotoListener {
        void onPhotoReady(String imagePath);
    }

    static void getImageByCamera(Fragment fragment, PickPhotoListener listener) {
        // With no activity attached nothing starts and the listener is never called.
        if (fragment.getActivity() != null) {
            // Only the first returned path is passed on. An empty result list would throw at
            // get(0).
            PhotoPicker.takePhoto(fragment.getActivity(), RATIO, paths -> listener.onPhotoReady(paths.get(0)));
        }
    }

    static void getImageFromGallery(Fragment fragment, PickPhotoListener listener) {
        if (fragment.getActivity() != null) {
            // As with the camera, only the first path reaches the listener.
            PhotoPicker.pick(fragment.getActivity(), 1, RATIO, paths -> listener.onPhotoReady(paths.get(0)));
        }
    }
}
