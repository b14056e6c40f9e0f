package base.common.core.util.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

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
        Glide.with(imageView).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
