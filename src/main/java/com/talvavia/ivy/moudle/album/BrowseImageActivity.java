/*
 * Full-screen image browser that pages through a list of image URLs passed in the starting intent,
 * opening at a given index. onCreate sets up a black window with a transparent status bar, reads
 * the extras, and finishes at once if no URL list came in. It then builds one indicator dot per
 * URL and an ImagePagerAdapter with a click listener, and hands both the activity and the adapter
 * to a page-change listener. The three static starters build the intent: start passes a list and
 * an index, startSingle wraps one URL at index 0, and startFromChat also sets the chat flag, which
 * hides the dots.
 */
package com.talvavia.ivy.moudle.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.libphoto.HackyViewPager;

import java.util.ArrayList;

import shared.common.core.util.screen.DisplayUtils;

/**
 *
 *    参数：
 *    image_index     当前图片的索引
 *    album_URLS      图集
 */

public class BrowseImageActivity extends BaseActivity {
    private HackyViewPager pager;
    private LinearLayout dotsLayout;
    private ArrayList<String> imageUrls;
    int imageIndex;
    boolean fromChat;


    /**
     * Returns false when there is no intent or no "album_URLS" list, and the caller finishes the
     * activity then. A missing index reads as 0 and a missing chat flag reads as false.
     */
    private boolean readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        imageIndex = intent.getIntExtra("image_index", 0);
        imageUrls = intent.getStringArrayListExtra("album_URLS");
        fromChat = intent.getBooleanExtra("album_from_chat", false);
        return imageUrls != null;
    }

    /**
     * Adds one padded ImageView per URL, in URL order, so child i of dotsLayout stands for page i.
     * All dots get the same drawable; selectDot marks the current one through setSelected.
     */
    private void addDots() {
        int count = imageUrls.size();
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(this);
            int pad = DisplayUtils.dp2px(3.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setPadding(pad, pad, pad, pad);
            view.setImageResource(R.drawable.image_dot_sel);
            dotsLayout.addView(view, params);
        }
    }

    /**
     * Needs addDots to have run first, because it reads child i for each i below the URL count. It
     * selects the child at index and clears every other one.
     */
    final void selectDot(int index) {
        int cnt = imageUrls.size();
        for (int i = 0; i < cnt; i++) {
            dotsLayout.getChildAt(i).setSelected(index == i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_image_activity);
        pager = findViewById(R.id.browse_pager);
        dotsLayout = findViewById(R.id.dots);
        hideActionBarShadow();
        Window window = getWindow();
        // On API 21 and up the status bar becomes transparent and the window draws the system bar
        // backgrounds. The black window background is set on every API level.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Runs after the window setup, so a finish on missing extras happens with the window
        // already styled.
        if (!readIntent()) {
            finish();
            return;
        }

        addDots();
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageUrls, new ImageClickListener(this));
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(0);
        pager.setOnPageChangeListener(new PageChangeListener(this, adapter));
        onPagerReady(pager);
        // Set after the adapter is attached, so the starting index has pages to land on.
        pager.setCurrentItem(imageIndex);
        if(!fromChat) {
            selectDot(imageIndex);
        }
        // The dot row is hidden for a single image or a chat launch. Otherwise any child past the
        // URL count is hidden; for example, 3 URLs leave children 0 to 2 visible.
        if (imageUrls.size() == 1 || fromChat) {
            dotsLayout.setVisibility(View.GONE);
        } else {
            dotsLayout.setVisibility(View.VISIBLE);
            int childCount = dotsLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                dotsLayout.getChildAt(i).setVisibility(i >= imageUrls.size() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Besides index and URLs, sets the chat flag that onCreate reads to skip dot selection and
     * hide the dots, and an "enable_save_image" extra.
     */
    public static void startFromChat(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, BrowseImageActivity.class);
        intent.putExtra("image_index", index);
        intent.putExtra("album_URLS", urls);
        intent.putExtra("album_from_chat", true);
        intent.putExtra("enable_save_image", true);
        context.startActivity(intent);
    }


    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, BrowseImageActivity.class);
        intent.putExtra("image_index", index);
        intent.putExtra("album_URLS", urls);
        context.startActivity(intent);
    }

    /**
     * Wraps the one URL in a new list and always opens at index 0.
     */
    public static void startSingle(Context context, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        Intent intent = new Intent(context, BrowseImageActivity.class);
        intent.putExtra("image_index", 0);
        intent.putExtra("album_URLS", urls);
        context.startActivity(intent);
    }

    private void onPagerReady(HackyViewPager pager) {
    }
}
