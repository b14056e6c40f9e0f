/*
 * Receives a picked image path as a broadcast and uploads it through PhotoPicker. It then sends
 * either a new avatar URL or the whole updated photo list to the profile API. On success it
 * refetches the user so cached info matches the server. Upload and update errors are shown as
 * toasts.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;
import shared.common.core.util.JsonHelper;

import com.talvavia.ivy.model.Constant;
import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.toast.Toast2;
import com.talvavia.libphoto.PhotoPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;

/**
 * A picture picked (and cropped) for the avatar or a photo slot: uploaded, then set on the
 * profile, and the user's info fetched anew.
 */
public class ProfilePhotoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra(IntentDataProvider.VALUE);
        UserInfo user = UserManager.getInstance().getUserInfo();
        // Without a path or a logged-in user there is nothing to update, so the broadcast is
        // dropped.
        if (path == null || user == null) {
            return;
        }
        // The intent action alone chooses between avatar and photo list. Any action other than
        // AVATAR_PATH is treated as a photo slot.
        boolean avatar = Constant.AVATAR_PATH.equals(intent.getAction());
        // The slot index is optional and comes as a string extra.
        String index = intent.getStringExtra("index");
        PhotoPicker.upload(context, Collections.singletonList(path), new PhotoPicker.UploadCallback() {
            @Override
            public void onUploaded(List<String> urls) {
                HashMap<String, Object> params = new HashMap<>();
                if (avatar) {
                    params.put("avatar_url", urls.get(0));
                } else {
                    // Works on a copy of the user's list as it was when the broadcast arrived, so
                    // the cached UserInfo list is not changed here.
                    List<String> photos = new ArrayList<>(user.getPhotoList());
                    // Example with 3 photos: index "1" replaces the second photo. A null index
                    // gives slot 3 and appends. Index "5" also appends, because the slot is past
                    // the end. A non-numeric index throws.
                    int slot = index == null ? photos.size() : Integer.parseInt(index);
                    if (slot < photos.size()) {
                        photos.set(slot, urls.get(0));
                    } else {
                        photos.add(urls.get(0));
                    }
                    // The full list goes up as a JSON array string, not only the changed entry.
                    params.put("photos", JsonHelper.getInstance().getGson().toJson(photos));
                }
                ApiClient.getInstance().create(AuthService.class).updateProfile(params).enqueue(new ApiCallback<Empty>() {
                    @Override
                    public void onSuccess(Empty data) {
                        // The refetch result is ignored, and this call only refreshes the cached
                        // user.
                        UserManager.getInstance().fetchUserInfo(ApiCallback.ignored());
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Toast2.show(errorMessage);
                    }
                });
            }

            @Override
            public void onError(String message) {
                Toast2.show(message);
            }
        });
    }
}
