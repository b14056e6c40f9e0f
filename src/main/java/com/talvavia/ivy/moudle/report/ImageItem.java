/*
 * A removable thumbnail tile. It inflates a layout that holds an image view and a delete view, and
 * loads the bound url into the image with AvatarLoader. Clicks on both views go to one
 * ClickHandler created with this tile.
 */
package com.talvavia.ivy.moudle.report;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import base.common.core.util.image.AvatarLoader;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

public class ImageItem extends FrameLayout {

    private ImageView imageView;
    private ImageView deleteButton;


    /**
     * Package-private, like removeListener, so classes in this package can read them. Both are set
     * only by bind, and a later bind replaces the earlier url and listener.
     */
    String url;
    OnImageRemoveListener removeListener;

    private ClickHandler clickListener = new ImageItemClickListener(this);

    public ImageItem(Context context) {
        super(context);

        inflate(context, R.layout.report_image_item, this);
        imageView = findViewById(R.id.image);
        deleteButton = findViewById(R.id.delete);

        imageView.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
    }

    public String getUrl() {
        return url;
    }

    public void bind(String url, OnImageRemoveListener listener) {
        this.removeListener = listener;
        this.url = url;
        AvatarLoader.load(this.url, imageView);
    }

    public interface OnImageRemoveListener {
        void onImageRemove(String url);
    }

}
