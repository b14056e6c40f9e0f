/*
 * Drives the school-verification form with three modes chosen by a radio group. Mode one is a
 * typed school name. Mode two is three overseas-certificate fields joined into one string. Mode
 * three is an uploaded image. onCheckedChanged stores the selected id in checkedId, shows only the
 * matching panel and sets the confirm button for that mode. submit later branches on checkedId.
 * Modes one and two go to submitSchoolName, and mode three uploads imagePath through PhotoPicker.
 * openHomePage sends the user back to the main screen with an auth_complete flag.
 */
package com.talvavia.ivy.moudle.profile.auth;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import lib.app.core.UserManager;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import lib.core.app.util.PayUtils;
import com.talvavia.libphoto.PhotoPicker;
import lib.app.core.util.view.ViewAutoTracker;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.toast.Toast2;

import java.util.ArrayList;
import java.util.List;

public class SchoolAuthFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private View clickHelpView;
    private EditText schoolEdit;
    Button confirmButton;
    private View userAgreementView;
    private View schoolType1View;
    private View schoolType2View;
    private View schoolType3View;
    private EditText overseaEdit1;
    private EditText overseaEdit2;
    private EditText overseaEdit3;
    ImageView chooseImageView;
    ImageView chooseIconView;
    TextView chooseImageDesc;
    /**
     * Mirrors the radio group's selection. It stays 0 until the first onCheckedChanged, and with 0
     * submit matches no branch.
     */
    int checkedId;
    /**
     * The image for mode three. It is empty until set elsewhere, and while empty the confirm
     * button stays disabled in that mode.
     */
    String imagePath;
    private TextView type2DescView;
    private TextWatcher overseaWatcher;

    private ClickHandler clickHandler = new SchoolClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.school_auth_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radioGroup = view.findViewById(R.id.radio_group);
        clickHelpView = view.findViewById(R.id.click_help);
        schoolEdit = view.findViewById(R.id.school_edittext);
        confirmButton = view.findViewById(R.id.confirm_btn);
        userAgreementView = view.findViewById(R.id.user_agreement);
        schoolType1View = view.findViewById(R.id.school_type1);
        schoolType2View = view.findViewById(R.id.school_type2);
        schoolType3View = view.findViewById(R.id.school_type3);
        chooseImageView = view.findViewById(R.id.choose_image);
        chooseIconView = view.findViewById(R.id.choose_icon);
        chooseImageDesc = view.findViewById(R.id.choose_image_desc);
        overseaEdit1 = view.findViewById(R.id.oversea_edittext1);
        overseaEdit2 = view.findViewById(R.id.oversea_edittext2);
        overseaEdit3 = view.findViewById(R.id.oversea_edittext3);
        type2DescView = view.findViewById(R.id.type2_desc);

        // The three red spans color offsets 10–11, 13–17 and 19–24 of the sample text: the single
        // character before the brackets, the four digits inside them and the five-digit number.
        SpannableString spanString = new SpannableString("格式举例：教留服认 美 [2010] 00001 号，请依次填入上述红字位置的内容。");
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6C6C")), 10, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6C6C")), 13, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6C6C")), 19, 24, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        type2DescView.setText(spanString);

        // One watcher instance is shared by all three overseas fields, so an edit in any of them
        // triggers the same check.
        overseaWatcher = new OverseaWatcher(this);

        overseaEdit1.addTextChangedListener(overseaWatcher);
        overseaEdit2.addTextChangedListener(overseaWatcher);
        overseaEdit3.addTextChangedListener(overseaWatcher);

        // The listener must be set before check(radio1), so that this default selection runs
        // onCheckedChanged and sets checkedId and the panel visibility.
        radioGroup.setOnCheckedChangeListener(this);
        // default
        radioGroup.check(R.id.radio1);

        confirmButton.setOnClickListener(clickHandler);
        clickHelpView.setOnClickListener(clickHandler);
        userAgreementView.setOnClickListener(clickHandler);

        ViewAutoTracker.track(confirmButton);

        chooseImageView.setOnClickListener(clickHandler);
        // The watcher is attached before the prefill below, so it also sees the credential text
        // set there.
        schoolEdit.addTextChangedListener(new SchoolEditWatcher(this));

        // Prefills the school field with the user's credential_id when one exists. An empty or
        // missing value leaves the field blank.
        if (UserManager.getInstance().getUserInfo() != null) {
            String credential = UserManager.getInstance().getUserInfo().getCredential_id();
            if (!TextUtils.isEmpty(credential))
                schoolEdit.setText(credential);
        }
    }

    final void submit() {
        if (checkedId == R.id.radio1) {
            submitSchool(schoolEdit.getText().toString());
        } else if (checkedId == R.id.radio2) {
            // Joins the three fields with no separator. For example, "A", "2010" and "00001"
            // become "A201000001".
            String name = overseaEdit1.getText().toString() + overseaEdit2.getText().toString() + overseaEdit3.getText().toString();
            submitSchool(name);
        } else if (checkedId == R.id.radio3) {
            uploadImage();
        }
    }

    private void uploadImage() {
        // The upload list always has exactly one entry, the current imagePath.
        List<String> imageList = new ArrayList<>();
        imageList.add(imagePath);
        PhotoPicker.upload(getContext(),imageList, new SchoolUploadCallback(this));
    }

    /**
     * Clear-top plus single-top brings an existing main screen forward rather than stacking a new
     * one. The auth_complete extra goes with it.
     */
    final void openHomePage() {
        Intent intent = new Intent();
        Uri data = Uri.parse("ivylove://main");
        intent.setData(data);
        intent.putExtra("auth_complete", true);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Any failure to start the activity, such as no handler for the URI, shows a toast instead
        // of crashing.
        try {
            PayUtils.getSafeContext(getContext()).startActivity(intent);
        } catch (Exception e) {
            Toast2.show("未找到对应页面");
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        this.checkedId = checkedId;

        // All three panels are hidden first, so only the one for the new selection is visible
        // afterwards.
        schoolType1View.setVisibility(View.GONE);
        schoolType2View.setVisibility(View.GONE);
        schoolType3View.setVisibility(View.GONE);

        if (checkedId == R.id.radio1) {
            schoolType1View.setVisibility(View.VISIBLE);
            // Modes one and three check their single input inline. Mode two reuses
            // updateSubmitButton because it needs all three fields.
            if (TextUtils.isEmpty(schoolEdit.getText().toString()))
                confirmButton.setEnabled(false);
            else
                confirmButton.setEnabled(true);
        } else if (checkedId == R.id.radio2) {
            schoolType2View.setVisibility(View.VISIBLE);
            updateSubmitButton();
        } else if (checkedId == R.id.radio3) {
            schoolType3View.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(imagePath))
                confirmButton.setEnabled(false);
            else
                confirmButton.setEnabled(true);
        }
    }

    private void submitSchool(String name) {
        ApiClient.getInstance().create(AuthService.class)
                .submitSchoolName(name)
                .subscribe(new SchoolSubmitCallback(this));
    }

    /**
     * Enables confirm only when all three overseas fields have text. One empty field disables it.
     */
    final void updateSubmitButton() {
        if (overseaEdit1.getText().toString().isEmpty() || overseaEdit2.getText().toString().isEmpty() ||
                overseaEdit3.getText().toString().isEmpty())
            confirmButton.setEnabled(false);
        else
            confirmButton.setEnabled(true);
    }

    @Override
    protected String getPageTitle() {
        return "学历认证";
    }

}
