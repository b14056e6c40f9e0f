/*
 * Lets the user write a moment with text and up to nine photos, then publish it. onViewCreated
 * takes the host activity's right-hand button as the publish button and fills the grid with one
 * empty "add" cell. The photos list is the source of truth: refreshPhotos rebuilds the adapter
 * from it and then re-runs updatePublishButton. Deletes come back through onDelete. publish sends
 * the text and the photo paths, which it turns into a JSON array with Gson.
 */
package com.talvavia.ivy.moudle.moment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.moudle.profile.edit.ChoosePhotoView;
import com.talvavia.ivy.moudle.profile.edit.ChoosePhotoView.PhotoCallback;
import com.talvavia.ivy.moudle.profile.edit.PhotoItem;
import com.talvavia.ivy.widget.toast.Toast2;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import shared.common.core.util.JsonHelper;
import com.talvavia.libphoto.PhotoPicker;

import java.util.ArrayList;

public class PublishMomentFragment extends BaseFragment implements PhotoCallback {

    /**
     * Holds only the chosen photos. The trailing empty "add" cell lives in the adapter, not here.
     */
    ArrayList<PhotoItem> photos = new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageAdapter imageAdapter;
    private EditText contentEdit;
    private Button publishButton;

    /**
     * Once set, this makes repeat publish calls show a toast and return early, so only one request
     * is sent.
     */
    boolean publishing = false;

    /**
     * Each cell is a ChoosePhotoView that gets the fragment as its delete callback and its own
     * click listener for that item.
     */
    class ImageAdapter extends BaseQuickAdapter<PhotoItem, BaseViewHolder> {
        private PhotoCallback callback;

        public ImageAdapter(PhotoCallback callback) {
            super(R.layout.publish_moment_image);
            this.callback = callback;
        }

        PublishMomentFragment fragment() {
            return PublishMomentFragment.this;
        }

        @Override
        protected void convert(BaseViewHolder helper, PhotoItem item) {
            ChoosePhotoView choosePhotoView = helper.getView(R.id.choose_photo);
            choosePhotoView.setPhoto(item);
            choosePhotoView.setCallback(callback);
            helper.setOnClickListener(R.id.choose_photo, new PhotoClickListener(this,item));

        }
    }

    /**
     * Collects each photo's path in order and sends it as a JSON string, for example
     * ["a.jpg","b.jpg"], next to the raw text. The fragment is handed to the submit callback.
     */
    final void publish() {
        if (publishing) {
            Toast2.show("发布中");
            return;
        }
        publishing = true;

        ArrayList<String> images = new ArrayList<>();
        for (PhotoItem item : photos) {
            images.add(item.getPath());
        }

        ApiClient.getInstance().create(AuthService.class).publishMoment(contentEdit.getText().toString(), JsonHelper.getInstance().getGson().toJson(images))
                .subscribe(new PublishSubmitCallback(this));
    }

    /**
     * The button is null when the host is not a BaseActivity, so this returns early. Publishing is
     * disabled only when the text is empty and no photo is chosen; either one alone enables it.
     */
    final void updatePublishButton() {
        if (publishButton == null)
            return;
        if (TextUtils.isEmpty(contentEdit.getText().toString()) && photos.size() <= 0)
            publishButton.setEnabled(false);
        else
            publishButton.setEnabled(true);
    }

    /**
     * Appends an empty "add" cell whose index equals the photo count while fewer than nine photos
     * exist. For example, 3 photos give 4 cells with the placeholder at index 3, and 9 photos give
     * no placeholder.
     */
    final void refreshPhotos() {
        imageAdapter.replaceData(photos);
        if (photos.size() < 9)
            imageAdapter.addData(new PhotoItem(photos.size(), ""));
        updatePublishButton();
    }

    final void choosePhotos() {
        // Asks the picker for the remaining slots, so with 3 photos chosen the user may pick up to
        // 6 more.
        PhotoPicker.pick(getActivity(), 9 - photos.size(), 0.0F, new ChooseImagesCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.publish_moment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The publish button is only set up when the host is a BaseActivity. It starts disabled
        // until text or a photo exists.
        if (getActivity() instanceof BaseActivity) {
            publishButton = ((BaseActivity) getActivity()).getRightButton();
            publishButton.setVisibility(View.VISIBLE);
            publishButton.setText("发布");
            publishButton.setOnClickListener(new PublishClickListener(this));
            publishButton.setEnabled(false);
        }

        contentEdit = view.findViewById(R.id.content);
        recyclerView = view.findViewById(R.id.recyclerview);
        imageAdapter = new ImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
        // The first cell is the "add" placeholder with index 0 and an empty path, matching what
        // refreshPhotos adds when the list is empty.
        imageAdapter.addData(new PhotoItem(0, ""));

        recyclerView.addOnScrollListener(new RecyclerScrollListener(this));
        contentEdit.addTextChangedListener(new ContentWatcher(this));
    }

    @Override
    public void onDelete(PhotoItem photoItem) {
        photos.remove(photoItem);
        refreshPhotos();
    }
}
