/*
 * Full-screen crop screen: start() puts the image path and crop ratio into intent extras, onCreate
 * reads them and has the ClipImageLayout load and frame the image, and the back and use buttons
 * get listener objects that receive this activity. saveTempImage writes a cropped Bitmap to a
 * fixed file in the cache directory and returns its path.
 */
package com.talvavia.libphoto.clip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.ivy.R;

import java.io.File;

public class ClipActivity extends Activity {

    private ImageView statusView;
    private ImageView backView;
    private TextView useButton;

    ClipImageLayout clipLayout;
    /**
     * Used as the request code in start(), so the launching activity's onActivityResult can
     * recognise this screen's result.
     */
    final static int RESULT_CODE_USE_DATA = 65333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_photo);
        statusView = findViewById(R.id.status_view_iv);
        backView = findViewById(R.id.back_iv);
        useButton = findViewById(R.id.use_btn);
        clipLayout = findViewById(R.id.clip_image_view);

        float clipRate = getIntent().getFloatExtra("clip_rate", 1f);
        String imagePath = getIntent().getStringExtra("image_path");

        clipLayout.loadImage(imagePath, clipRate);

        // 状态栏高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(

                        LinearLayout.LayoutParams.MATCH_PARENT, ClipUtils.getStatusBarHeight(this));
        statusView.setLayoutParams(params);
        // Below API 23 the spacer is hidden; from 23 on it is shown at the status-bar height that
        // ClipUtils measures.
        if(Build.VERSION.SDK_INT < 23){
            statusView.setVisibility(View.GONE);
        }else{
            statusView.setVisibility(View.VISIBLE);
        }

        backView.setOnClickListener(new CancelClickListener(this));
        useButton.setOnClickListener(new UseClickListener(this, imagePath));
    }



    final String saveTempImage(Bitmap bitmap){
        String fPath = this.getCacheDir().getAbsolutePath() + "/clip_temp_image.jpg";
        ClipUtils.saveBitmap(bitmap, new File(fPath));
        // The bitmap is recycled after saving, so callers must not use it again, and each call
        // overwrites the same cache file.
        bitmap.recycle();
        return fPath;
    }


    /**
     * context must be an Activity: it is cast to one in order to call startActivityForResult, and
     * any other Context throws ClassCastException.
     */
    public static  void start(Context context, String imagePath, float clipRate){
        Intent intent = new Intent(context, ClipActivity.class);
        intent.putExtra("clip_rate", clipRate);
        intent.putExtra("image_path", imagePath);

        ((Activity)context).startActivityForResult(intent, RESULT_CODE_USE_DATA);
    }
}
