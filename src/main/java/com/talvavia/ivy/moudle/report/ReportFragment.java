/*
 * Drives a report form. The target comes from a serialized "report_info" intent extra and the
 * reporter from UserManager. Checking any reason reveals the detail section, a non-empty
 * description enables the confirm button, and up to four images can be attached. The images list
 * is shared state: ImageItem removal deletes from it, and refreshImages rebuilds every tile from
 * it. On submit, all fields go to ReportService in one request, and SubmitCallback handles the
 * reply.
 */
package com.talvavia.ivy.moudle.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import lib.app.core.UserManager;
import app.common.core.net.api.ApiClient;
import app.lib.core.net.api.service.ReportService;
import shared.common.core.util.JsonHelper;
import com.talvavia.libphoto.PhotoPicker;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.ClickHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportFragment extends BaseFragment implements ImageItem.OnImageRemoveListener {

    private UserInfo userInfo;
    private ReportInfo reportInfo;


    private TextView titleView;
    private RadioGroup radioGroup;
    private View detailContainer;

    private View chooseImageView;
    private LinearLayout imageContainer;
    private EditText descEdit;

    private Button confirmButton;

    /**
     * Urls of the attached images. The count stays at four or fewer because the picker limit
     * shrinks as images are added and the chooser is hidden at four.
     */
    List<String> images = new ArrayList<>();


    private ClickHandler clickListener = new ReportFragmentClickListener(this);

    final void openImagePicker() {
        // Asks only for the remaining slots: with one image attached, up to 4 - 1 = 3 more can be
        // picked.
        PhotoPicker.pick(getActivity(), 4 - images.size(), 0, new ImageAddCallback(this));
    }

    /**
     * With a nonzero moment id this yields a JSON object holding id and type "moment". Otherwise
     * Gson writes the empty map as {}.
     */
    private String buildExtraParams() {
        HashMap<String, Object> extra = new HashMap<>();
        if (reportInfo.getMomentId() != 0) {
            extra.put("id", reportInfo.getMomentId());
            extra.put("type", "moment");
        }
        return JsonHelper.getInstance().getGson().toJson(extra);
    }

    // 1-based position of the checked reason; 1 when none is found
    private int getSelectedReasonIndex() {
        // With nothing checked this id is -1, so the lookup finds no view, no child matches, and
        // the fallback is used. Example: if the third child is checked, index 2 matches and 3 is
        // returned.
        int checkedRadioId = radioGroup.getCheckedRadioButtonId();
        View checkedRadio = radioGroup.findViewById(checkedRadioId);
        int index = 0;
        for (; index < radioGroup.getChildCount(); index++) {
            View child = radioGroup.getChildAt(index);
            if (child.equals(checkedRadio)) {
                return index + 1;
            }
        }
        return 1;
    }


    final void updateConfirmState() {
        // Only a zero-length text disables the button, so spaces alone count as a description.
        if (TextUtils.isEmpty(descEdit.getText().toString())) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    final void refreshImages() {

        // Removes every child except the last one; tiles are then re-added at index 0 so that
        // child stays at the end. Because each tile goes to index 0, the list [a, b] shows as b,
        // a, then that last child.
        while (imageContainer.getChildCount() > 1) {
            imageContainer.removeViewAt(0);
        }

        if (images.size() >= 4) {
            chooseImageView.setVisibility(View.GONE);
        } else {
            chooseImageView.setVisibility(View.VISIBLE);
        }

        // One square params object, sized from dimension resources with a right margin, is reused
        // for every tile.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.qb_px_80),
                getResources().getDimensionPixelSize(R.dimen.qb_px_80)
        );
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        for (String image : images) {
            ImageItem imageItem = new ImageItem(getContext());
            imageItem.bind(image, this);
            imageContainer.addView(imageItem, 0, params);
        }
    }

    final void submitReport() {

        // The reason is sent as its 1-based index, and the images as a JSON array of url strings.
        ReportService reportService = ApiClient.getInstance().create(ReportService.class);
        reportService.report(
                reportInfo.getTargetId(),
                userInfo.getUid(),
                getSelectedReasonIndex(),
                descEdit.getText().toString(),
                JsonHelper.getInstance().getGson().toJson(images),
                buildExtraParams()
        ).enqueue(new SubmitCallback(this));

    }



    /**
     * Writes to titleView, so it must run after the views are bound, which is why onViewCreated
     * calls it last.
     */
    public void loadArguments() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            reportInfo = (ReportInfo) getActivity().getIntent().getSerializableExtra("report_info");
        }
        userInfo = UserManager.getInstance().getUserInfo();
        titleView.setText(String.format("您正在举报%s，请选择举报原因：", reportInfo.getTargetName()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        titleView = view.findViewById(R.id.title);
        radioGroup = view.findViewById(R.id.radio_group);
        detailContainer = view.findViewById(R.id.report_detail_container);
        chooseImageView = view.findViewById(R.id.choose_image);
        imageContainer = view.findViewById(R.id.image_container);
        descEdit = view.findViewById(R.id.report_desc);
        confirmButton = view.findViewById(R.id.confirm_btn);

        // Starts disabled until the description is non-empty.
        confirmButton.setEnabled(false);
        // The first check of any reason shows the detail section; nothing in this class hides it
        // again.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            VdsAgent.lambdaOnCheckedChangeRadioGroup(group, checkedId);
            detailContainer.setVisibility(View.VISIBLE);
        });

        descEdit.addTextChangedListener(new ReportTextWatcher(this));
        confirmButton.setOnClickListener(clickListener);
        chooseImageView.setOnClickListener(clickListener);

        loadArguments();
    }

    @Override
    public void onImageRemove(String url) {
        // Removes the first entry equal to the url, then rebuilds all tiles from the updated list.
        images.remove(url);
        refreshImages();
    }
}
