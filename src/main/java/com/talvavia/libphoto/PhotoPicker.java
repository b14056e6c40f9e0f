/*
 * Runs one pick flow at a time across activity results. pick or takePhoto store the caller's
 * callback, limit and crop ratio in static fields and start the system picker or the camera. The
 * host activity must then pass every onActivityResult to handleResult, which copies the chosen
 * pictures into the cache directory, optionally sends the first through the crop screen, and hands
 * the file paths to the stored callback. A new pick replaces any pending one, and upload sends
 * files one by one and collects the server's URLs.
 */
package com.talvavia.libphoto;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;

import com.google.gson.JsonObject;
import com.talvavia.libphoto.clip.ClipActivity;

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
    public static final int PICK_REQUEST = 29;
    public static final int CAMERA_REQUEST = 30;
    /** The crop screen's request code (ClipActivity.RESULT_CODE_USE_DATA). */
    static final int CLIP_REQUEST = 65333;

    public interface Callback {
        void onPicked(List<String> paths);
    }

    /** The URLs of uploaded pictures, in the order given. */
    public interface UploadCallback {
        void onUploaded(List<String> urls);

        void onError(String message);
    }

    /**
     * Set by pick or takePhoto and cleared once the flow ends: delivered, cancelled or nothing
     * usable. Null means no flow is waiting, so stray results are ignored.
     */
    private static Callback pending;
    private static int pendingMax;
    private static float pendingRatio;

    private PhotoPicker() {
    }

    /** Up to max pictures; ratio is the crop ratio (0 for none). */
    public static void pick(Activity activity, int max, float ratio, Callback callback) {
        // A zero or negative limit starts nothing and leaves any earlier pending pick in place.
        if (max <= 0) {
            return;
        }
        pending = callback;
        pendingMax = max;
        pendingRatio = ratio;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is requested only when more than one picture is allowed; handleResult
        // enforces the limit again because the picker may return more.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), PICK_REQUEST);
    }

    /** One picture from the camera; ratio is the crop ratio (0 for none). */
    public static void takePhoto(Activity activity, float ratio, Callback callback) {
        pending = callback;
        pendingMax = 1;
        pendingRatio = ratio;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
    }

    /**
     * Called with every activity result of the hosts; only the picker's own request codes are
     * taken: a picked or taken picture is cropped first when a ratio was asked for.
     */
    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data,
                                    int pickRequestCode, int cameraRequestCode) {
        // The pick and camera codes come from the caller, so hosts using their own codes still
        // match; the crop code is fixed.
        if (requestCode != pickRequestCode && requestCode != cameraRequestCode && requestCode != CLIP_REQUEST) {
            return;
        }
        // Read once here; pending itself is cleared on every way out except the hand-off to the
        // crop screen.
        Callback callback = pending;
        if (callback == null) {
            return;
        }
        // A cancel from the crop screen also lands here and ends the whole flow.
        if (resultCode != Activity.RESULT_OK || data == null) {
            pending = null;
            return;
        }
        List<String> paths = new ArrayList<>();
        if (requestCode == CLIP_REQUEST) {
            paths.add(data.getStringExtra("path"));
        } else if (requestCode == cameraRequestCode) {
            String path = saveCameraPicture(activity, data);
            if (path != null) {
                paths.add(path);
            }
        } else {
            List<Uri> uris = new ArrayList<>();
            // Multiple selections arrive as ClipData, while a single one may arrive only as the
            // data URI.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                // Stops at the limit: with max 3 and five URIs chosen, only the first three are
                // copied. Failed copies don't count, so a later URI can take their place.
                if (paths.size() >= pendingMax) {
                    break;
                }
                String path = copyToCache(activity, uri);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            pending = null;
            return;
        }
        // With a ratio, only the first path goes to the crop screen and the rest are dropped. The
        // crop result comes back under the crop code and is delivered then, without being cropped
        // again.
        if (requestCode != CLIP_REQUEST && pendingRatio > 0) {
            ClipActivity.start(activity, paths.get(0), pendingRatio);
            return;
        }
        pending = null;
        callback.onPicked(paths);
    }

    /** The camera's picture (its preview bitmap) as a file in the cache. */
    private static String saveCameraPicture(Activity activity, Intent data) {
        // The camera intent is started without an output URI, so the picture arrives as the small
        // bitmap in the data extra.
        Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(bitmap instanceof Bitmap)) {
            return null;
        }
        File file = new File(activity.getCacheDir(), "camera_" + UUID.randomUUID() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Uploads the pictures one after the other to the app's server. */
    public static void upload(Context context, List<String> paths, UploadCallback callback) {
        // Copies the path list so the caller's later changes can't shift the indexes; an empty
        // list reports an empty result at once.
        uploadFrom(new ArrayList<>(paths), new ArrayList<>(), callback);
    }

    private static void uploadFrom(List<String> paths, List<String> urls, UploadCallback callback) {
        // urls.size() is both the number of uploads done and the index of the next path: with
        // three paths and two URLs, the third path is sent next.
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
                // The first failure ends the chain, and URLs already gathered are not reported.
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
