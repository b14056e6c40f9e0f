/*
 * Completes an activity's pending picture request with RESULT_OK and a ClipData of count file
 * URIs, as a picker returning several images would.
 */
package com.talvavia.ivy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The system picker's part: answers the picture request the activity made, as Android returns
 * it, with picture files made here.
 */
public final class PhotoAnswers {
    private PhotoAnswers() {
    }

    public static void answer(Activity activity, int count) throws IOException {
        // Takes the next activity the test activity started for a result, so the picture request
        // must already have been made.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File file = new File(activity.getCacheDir(), "camera_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Five bytes per file, with i in the middle so each file's content differs.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i, (byte) 0xFF, (byte) 0xD9});
            }
            Uri uri = Uri.fromFile(file);
            // The first URI creates the ClipData labelled photo, and the rest are added as further
            // items. With count 0 the result carries no ClipData.
            if (clip == null) {
                clip = ClipData.newRawUri("photo", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        data.setClipData(clip);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }
}
