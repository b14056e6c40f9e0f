package com.talvavia.libphoto;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Picks photos through the system picker: the pictures chosen are copied to the app's cache and
 * their paths handed to the one who asked. Uploads pictures to the app's server.
 */
public final class PhotoPicker {
    static final int PICK_REQUEST = 29;

    public interface Callback {
        void onPicked(List<String> paths);
    }

    /** The URLs of uploaded pictures, in the order given. */
    public interface UploadCallback {
        void onUploaded(List<String> urls);

        void onError(String message);
    }

    private static Callback pending;
    private static int pendingMax;

    private PhotoPicker() {
    }

    /** Up to max pictures; ratio is the crop ratio (0 for none). */
    public static void pick(Activity activity, int max, float ratio, Callback callback) {
        if (max <= 0) {
            return;
        }
        pending = callback;
        pendingMax = max;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), PICK_REQUEST);
    }

    /**
     * Called with every activity result of the hosts; only the picker's own request codes are
     * taken.
     */
    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data,
                                    int pickRequestCode, int clipRequestCode) {
        if (requestCode != pickRequestCode && requestCode != clipRequestCode) {
            return;
        }
        Callback callback = pending;
        pending = null;
        if (callback == null || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= pendingMax) {
                break;
            }
            String path = copyToCache(activity, uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (!paths.isEmpty()) {
            callback.onPicked(paths);
        }
    }

    /** Uploads the pictures one after the other to the app's server. */
    public static void upload(Context context, List<String> paths, UploadCallback callback) {
        uploadFrom(new ArrayList<>(paths), new ArrayList<>(), callback);
    }

    private static void uploadFrom(List<String> paths, List<String> urls, UploadCallback callback) {
        if (urls.size() == paths.size()) {
            callback.onUploaded(urls);
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), new File(paths.get(urls.size())));
        ApiClient.getInstance().create(AuthService.class).uploadImage(body).enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                urls.add(data.get("url").getAsString());
                uploadFrom(paths, urls, callback);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    private static String copyToCache(Activity activity, Uri uri) {
        File file = new File(activity.getCacheDir(), "picked_" + UUID.randomUUID() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
