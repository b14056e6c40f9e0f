/*
 * Shows one photo slot: either a loaded photo with a delete control or a plus placeholder,
 * depending on whether the given PhotoItem has a path. setPhoto stores the item and switches the
 * controls. A tap on delete reports the stored item to the registered PhotoCallback and clears the
 * remembered path, but it leaves the views as they are until setPhoto is called again.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import base.common.core.util.image.AvatarLoader;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;

public class ChoosePhotoView extends FrameLayout implements View.OnClickListener {
    private ImageView photoView;
    private ImageView deleteView;
    private ImageView plusView;
    private View container;

    private PhotoCallback callback;
    private String photoPath;

      private PhotoItem photoData;

    /**
     * Only the attribute-set constructor exists, so the view is built through layout inflation.
     */
    public ChoosePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.upload_photo_view, this);
        photoView = findViewById(R.id.photo);
        deleteView = findViewById(R.id.delete);
        plusView = findViewById(R.id.plus);
        container = findViewById(R.id.container);

        // Only the delete control gets a listener; other taps on this view are not handled here.
        deleteView.setOnClickListener(this);
    }

    public PhotoItem getData() {
        return photoData;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.delete:
                if (callback != null) {
                    // With no callback set, the item is not reported, but the path below is still
                    // cleared.
                    callback.onDelete(photoData);
                }
                // The path becomes "" rather than null, while photoData keeps the deleted item.
                photoPath = "";
                break;
            default:
                break;
        }
    }

    public void setCallback(PhotoCallback callback) {
        this.callback = callback;
    }

    public void setPhoto(PhotoItem photo) {
        photoPath = photo.getPath();
        photoData = photo;

        // A null or empty path both count as no photo.
        if (TextUtils.isEmpty(photoPath)) {
            deleteView.setVisibility(GONE);
            plusView.setVisibility(VISIBLE);
            // The drawable is cleared so a previous photo does not stay visible behind the plus
            // icon.
            photoView.setImageDrawable(null);
        } else {
            deleteView.setVisibility(VISIBLE);
            plusView.setVisibility(GONE);
            AvatarLoader.load(photoPath, photoView);
        }
    }

    public interface PhotoCallback {
        void onDelete(PhotoItem data);
    }
}
