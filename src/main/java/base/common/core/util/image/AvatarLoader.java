/*
 * Loads a URL into an image view with Glide, where placeholder 0 means none. An empty URL skips
 * Glide and shows the placeholder at once, or leaves the view unchanged when there is no
 * placeholder. Otherwise the placeholder is shown while loading and also stands in when the load
 * fails.
 */
package base.common.core.util.image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads pictures by URL into image views, with a placeholder until (or instead of) the picture.
 */
public final class AvatarLoader {
    private AvatarLoader() {
    }

    public static void load(String url, ImageView imageView) {
        load(url, imageView, 0);
    }

    public static void load(String url, ImageView imageView, int placeholderRes) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (placeholderRes != 0) {
                imageView.setImageResource(placeholderRes);
            }
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        request.into(imageView);
    }
}
