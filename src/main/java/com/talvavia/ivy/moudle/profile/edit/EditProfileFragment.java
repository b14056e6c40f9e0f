/*
 * Runs the profile editing screen. It builds ten one-line cells and four long-text cells, fills
 * them from a UserInfo, and sends each change to the server as its own updateProfile request.
 * onViewCreated wires views and listeners, binds the cached user from UserManager at once, and
 * binds again whenever a fetched user or a LiveData value arrives; cert info then locks some
 * fields through the shared certified flag. Pickers and text callbacks send changes through
 * updateField and submitProfile, and update the cell, and for text cells also userInfo, only on
 * success. Long texts are edited in SingleEditActivity and come back through onActivityResult,
 * while picked avatar and photo paths are broadcast through EventDispatcher under AVATAR_PATH or
 * PHOTO_PATH.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import lib.app.core.UserManager;
import shared.app.module.common.manager.ConfigManager;
import app.common.core.net.api.ApiClient;
import base.ivy.core.net.api.callback.ApiCallback;
import app.common.core.net.api.service.AuthService;
import shared.common.core.util.JsonHelper;
import base.common.core.util.image.AvatarLoader;
import lib.app.core.util.prefs.Prefs;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.Constant;
import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.model.user.CertInfo;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.moudle.album.BrowseImageActivity;
import com.talvavia.ivy.widget.toast.Toast2;
import com.talvavia.ivy.widget.wheelview.ListWheelPicker;
import com.talvavia.ivy.widget.wheelview.RegionWheelPicker;
import com.talvavia.ivy.widget.wheelview.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class EditProfileFragment extends BaseFragment implements View.OnClickListener, ChoosePhotoView.PhotoCallback {

    private ScrollView scrollView;
    private LinearLayout cellContainer;
    private EditCell nameCell;
    private EditCell genderCell;
    private EditCell cityCell;
    private EditCell birthdayCell;
    private EditCell heightCell;
    private EditCell schoolCell;
    private EditCell degreeCell;
    private EditCell jobCell;
    private EditCell revenueCell;
    private EditCell wechatCell;

    /**
     * Set by applyCertInfo from a cert status of 2. It starts false, so until cert info is
     * applied, gender, birthday, degree and school behave as for an uncertified user.
     */
    private boolean certified;

    /**
     * The user being edited. It stays null until onViewCreated loads it, and is replaced as a
     * whole on each fetch or LiveData value. onClick and the pickers check it for null, while
     * computeProgress, browsePhotos and onDelete expect it to be set.
     */
    UserInfo userInfo;
    private EditProfileProgress progress;
    private LargeEditCell aboutMeCell;
    private LargeEditCell interestCell;
    private LargeEditCell emotionCell;
    private LargeEditCell aboutHalfCell;
    private ImageView avatarView;
    private TextView avatarText;
    private ChoosePhotoView photoView1;
    private ChoosePhotoView photoView2;
    private ChoosePhotoView photoView3;
    private ChoosePhotoView photoView4;
    private ChoosePhotoView photoView5;
    /**
     * The five photo slots in order photo1 to photo5. Position i here shows entry i of the user's
     * photo list.
     */
    List<ChoosePhotoView> photoViews;

    /**
     * True once at least seven days (604,800,000 ms) have passed since the time stored under
     * "EDIT_CIFY_TIME". With nothing stored, the default of 0 makes it true; saveCertifyTime
     * writes the stamp after a city change succeeds.
     */
    private boolean isEditWindowOpen() {
        long lastCertifyTime = Prefs.getInstance().getLong("EDIT_CIFY_TIME", 0);
        return System.currentTimeMillis() - lastCertifyTime >= 7L * 24 * 60 * 60 * 1000;
    }

    /**
     * Scores 15 single items, counting profession "undefined" as empty just as bindUserInfo does,
     * plus the photos out of five slots. Since fill + unfill is 15 + size + (5 - size) = 20 every
     * time, each filled item is worth 5 percent. For example, 9 items and 2 photos give fill 11,
     * and 1100 / 20 = 55.
     */
    private int computeProgress() {
        int fill = 0, unfill = 0;

        if (!TextUtils.isEmpty(userInfo.getNickname()))
            fill++;
        else
            unfill++;

        if (userInfo.getGender() != 0)
            fill++;
        else
            unfill++;

        if (!TextUtils.isEmpty(userInfo.getCity()))
            fill++;
        else
            unfill++;

        if (!TextUtils.isEmpty(userInfo.getBirthday()))
            fill++;
        else
            unfill++;

        if (userInfo.getStature() != 0)
            fill++;
        else
            unfill++;

        if (!TextUtils.isEmpty(userInfo.getSchool()))
            fill++;
        else
            unfill++;

        if (userInfo.getEducation() != 0)
            fill++;
        else
            unfill++;

        if (!TextUtils.isEmpty(userInfo.getProfession()) && !userInfo.getProfession().equals("undefined"))
            fill++;
        else
            unfill++;

        if (!TextUtils.isEmpty(userInfo.getAnnual_salary()))
            fill++;
        else
            unfill++;

        if (!TextUtils.isEmpty(userInfo.getWxid()))
            fill++;
        else
            unfill++;

        if (!TextUtils.isEmpty(userInfo.getAbout_me()))
            fill++;
        else
            unfill++;

        if (!TextUtils.isEmpty(userInfo.getHobbies()))
            fill++;
        else
            unfill++;

        if (!TextUtils.isEmpty(userInfo.getEmotional_view()))
            fill++;
        else
            unfill++;

        if (!TextUtils.isEmpty(userInfo.getAbout_half()))
            fill++;
        else
            unfill++;

        if (!TextUtils.isEmpty(userInfo.getAvatar_url()))
            fill++;
        else
            unfill++;

        // Each photo counts as filled, and each of the five slots left without one counts as
        // unfilled.
        fill += userInfo.getPhotoList().size();

        unfill += (5 - userInfo.getPhotoList().size());

        return fill * 100 / (fill + unfill);
    }


    /**
     * Opens the upload popup for the avatar, offering delete only when an avatar URL is set. A
     * picture from the camera or the gallery is only broadcast as a path under AVATAR_PATH; the
     * fragment sends no request for it here.
     */
    private void showAvatarPopup() {
        boolean showDelete = !TextUtils.isEmpty(userInfo.getAvatar_url());
        UploadPhotoPopUpWindow.show(getContext(), new UploadPhotoPopUpWindow.PhotoActionListener() {
            @Override
            public void onPreview() {
                // With isUpload true the index stays 0, which is the avatar whenever browsePhotos
                // put one first in its list.
                browsePhotos(0, true);
            }

            @Override
            public void onTakePicture() {
                    ImagePickHelper.getImageByCamera(EditProfileFragment.this, new ImagePickHelper.PickPhotoListener() {
                        @Override
                        public void onPhotoReady(String imagePath) {
                            EventDispatcher.getInstance().sendBroadcast(new IntentDataProvider(Constant.AVATAR_PATH, imagePath));
                        }
                    });
            }

            @Override
            public void onChoosePhoto() {
                    ImagePickHelper.getImageFromGallery(EditProfileFragment.this, new ImagePickHelper.PickPhotoListener() {
                        @Override
                        public void onPhotoReady(String imagePath) {
                            EventDispatcher.getInstance().sendBroadcast(new IntentDataProvider(Constant.AVATAR_PATH, imagePath));
                        }
                    });
            }

        }, showDelete);
    }

    /**
     * 将数据绑定到view上
     */
    final void bindUserInfo() {
        // Pushes every userInfo field into its cell. Text cells get the value in the second slot
        // with a hint in the third, and picker cells get the label to show in the first. It then
        // resets which cells can be picked, recomputes progress and fills the long texts, the
        // avatar and the photo slots. A null userInfo leaves the screen as it is.
        if (this.userInfo == null)
            return;

        this.nameCell.setContent("", this.userInfo.getNickname(), "请输入昵称");

        this.genderCell.setContent(this.userInfo.getGenderStr(), "", "");
        this.cityCell.setContent(this.userInfo.getProvince() + " " + this.userInfo.getCity(), "", "");
        // The stored birthday is shown with each '-' turned into '/'.
        this.birthdayCell.setContent(this.userInfo.getBirthday().replace("-", "/"), "", "");
        // A stature of 0 means unset and shows the prompt; otherwise 175, say, shows as "175cm".
        this.heightCell.setContent((this.userInfo.getStature() == 0 ? "请选择身高" : (this.userInfo.getStature() + "cm")), "", "");
        this.schoolCell.setContent("", this.userInfo.getSchool(), "请输入毕业院校");

        // Level 0 means unset; any other level is looked up in EDUCATION_LEVEL to get its label.
        if (this.userInfo.getEducation() == 0)
            this.degreeCell.setContent("请选择最高学历", "", "");
        else
            this.degreeCell.setContent(Constant.EDUCATION_LEVEL.get(this.userInfo.getEducation()), "", "");
        // An empty profession and the literal "undefined" both show the prompt, matching how
        // computeProgress counts it.
        this.jobCell.setContent(TextUtils.isEmpty(this.userInfo.getProfession()) || this.userInfo.getProfession().equals("undefined") ? "请选择行业/职业" : this.userInfo.getProfession(), "", "");
        this.revenueCell.setContent(TextUtils.isEmpty(this.userInfo.getAnnual_salary()) ? "请选择收入" : this.userInfo.getAnnual_salary(), "", "");
        this.wechatCell.setContent("", this.userInfo.getWxid(), "(选填，相互喜欢可见)");

        // 设置是否可编辑
        this.cityCell.setSelectableAble(isEditWindowOpen());
        // Gender and birthday can be picked only while they are still unset and not locked by the
        // certification.
        this.genderCell.setSelectableAble(this.userInfo.getGender() == 0 && !certified);
        this.birthdayCell.setSelectableAble(TextUtils.isEmpty(this.userInfo.getBirthday()) && !certified);

        // Recomputed on every bind, so the rebind after any successful edit refreshes the
        // percentage.
        setProgress(computeProgress());

        aboutMeCell.setEditText(this.userInfo.getAbout_me());
        interestCell.setEditText(this.userInfo.getHobbies());
        emotionCell.setEditText(this.userInfo.getEmotional_view());
        aboutHalfCell.setEditText(this.userInfo.getAbout_half());


        // With no avatar URL, the image view and its label keep whatever they showed before.
        if (!TextUtils.isEmpty(userInfo.getAvatar_url())) {
            AvatarLoader.load(userInfo.getAvatar_url(), avatarView);
            avatarText.setText("头像");
        }

        // Every slot gets a PhotoItem carrying its index. Slots past the end of the list get an
        // empty path, which onPhotoClick treats as a slot to upload into.
        List<String> photoList = this.userInfo.getPhotoList();
        for (int i = 0; i < photoViews.size(); i++) {
            ChoosePhotoView photoView = photoViews.get(i);
            if (i < photoList.size()) {
                photoView.setPhoto(new PhotoItem(i, photoList.get(i)));
            } else {
                photoView.setPhoto(new PhotoItem(i, ""));
            }
        }
    }

    private void showCityPicker() {

        // The same seven-day check that bindUserInfo uses for whether the city cell can be picked.
        if (!isEditWindowOpen()) {
            Toast2.show("一周只能更新一次");
            return;
        }

        // Province and city go to the server together in one request.
        RegionWheelPicker wheelPicker = new RegionWheelPicker(getContext(), (province, city) -> {
            final HashMap<String, Object> param = new HashMap<>();
            param.put("province", province);
            param.put("city", city);
            EditProfileFragment.this.submitProfile(param, new ApiCallback<Empty>() {
                @Override
                public void onError(String errorMessage) {
                }

                @Override
                public void onSuccess(Empty data) {
                    // The stamp is saved only after the server accepts the change, so a failed
                    // request leaves the window open.
                    saveCertifyTime();
                    cityCell.setContent(province + " " + city, "", "");
                }
            });
        }, ConfigManager.getInstance().getConfig().getRegion_config());

        // Preselects the user's current region when one is loaded.
        if (userInfo != null)
            wheelPicker.setSelectedRegion(userInfo.getProvince(), userInfo.getCity());
        wheelPicker.show();
    }

    private void showHeightPicker() {
        // 81 labels, from "140cm" to "220cm".
        List<String> heightList = new ArrayList<>();
        for (int i = 140; i <= 220; i++)
            heightList.add((i) + "cm");

        // The number before "cm" is parsed and sent, so "175cm" is sent as stature 175.
        WheelPicker heightPicker = new ListWheelPicker<>(getContext(), value ->
                updateField("stature", Integer.valueOf(value.substring(0, value.indexOf("cm"))), new ApiCallback<Empty>() {
                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onSuccess(Empty data) {
                        heightCell.setContent(value, "", "");
                    }
                }), heightList);

        if (userInfo != null) {
            boolean hasStature = userInfo.getStature() >= 140 && userInfo.getStature() <= 220;
            // The position is stature minus 140, so 175 maps to 35. A stature outside 140 to 220,
            // including 0 for unset, starts the picker at 40, which is "180cm".
            heightPicker.setSelectedPosition(hasStature ? userInfo.getStature() - 140 : 40, 0);
        }
        heightPicker.show();
    }


    private void showDegreePicker() {

        // A certified user gets only a toast and no picker.
        if (certified) {
            Toast2.show("认证后的用户暂时无法修改学历");
            return;
        }


        // Levels 1 to 4 in order. Each picked label is mapped back to its level through
        // LEVEL_EDUCATION before it is sent.
        ArrayList<String> degrees = new ArrayList<>(new TreeMap<>(Constant.EDUCATION_LEVEL).tailMap(1).values());

        // A picked label is sent as a level and shown on success as that same label.
        WheelPicker picker = new ListWheelPicker<>(getContext(), value ->
                updateField("education", Constant.LEVEL_EDUCATION.get(value), new ApiCallback<Empty>() {
                    @Override
                    public void onError(String errorMessage) {

                    }

                    @Override
                    public void onSuccess(Empty data) {
                        degreeCell.setContent(value, "", "");
                    }
                }), degrees);

        // The index is the education level minus one.
        if (userInfo != null)
            picker.setSelectedPosition(userInfo.getEducation() - 1, 0);

        picker.show();
    }

    private void showJobPicker() {

        // The choices come from the remote config's profession list, and the chosen text itself is
        // sent.
        List<String> profession = ConfigManager.getInstance().getConfig().getProfession();
        WheelPicker picker = new ListWheelPicker<>(getContext(), selected ->
                updateField("profession", selected, new ApiCallback<Empty>() {
                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onSuccess(Empty data) {
                        jobCell.setContent(selected, "", "");
                    }
                }), profession);


        // The position is where the current profession sits in the config list.
        if (userInfo != null)
            picker.setSelectedPosition(profession.indexOf(userInfo.getProfession()), 0);

        picker.show();

    }

    private void showRevenuePicker() {
        // Six fixed labels. The label itself is what gets stored, and indexOf finds it again to
        // preselect it.
        final List<String> annualSalary = Arrays.asList("小于10w", "10-20w", "20-30w", "30-50w", "50-100w", "100w以上");
        WheelPicker picker = new ListWheelPicker<>(getContext(), annual_salary ->
                updateField("annual_salary", annual_salary, new ApiCallback<Empty>() {
                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onSuccess(Empty data) {
                        revenueCell.setContent(annual_salary, "", "");
                    }
                }), annualSalary);

        if (userInfo != null)
            picker.setSelectedPosition(annualSalary.indexOf(userInfo.getAnnual_salary()), 0);

        picker.show();
    }

    private void showSchoolHint() {
        // Gives feedback only. School text is saved through schoolCell's text callback, not from
        // here.
        if (certified)
            Toast2.show("认证后的用户暂时无法修改学历");
    }

    public void saveCertifyTime() {
        // Stamps the current time as the start of the next seven-day window that isEditWindowOpen
        // checks.
        Prefs.getInstance().putLong("EDIT_CIFY_TIME", System.currentTimeMillis());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the one startSingleEdit uses.
            case 1:
                // A cancelled or empty result, with no intent or no "result" extra, leaves
                // userInfo untouched and sends nothing.
                if (data == null)
                    return;
                final String result = data.getStringExtra("result");

                if (result == null)
                    return;

                // 1: 关于我, 2: 兴趣爱好, 3: 感情观, 4: 心仪的TA
                int type = data.getIntExtra("type", 1);
                // The server field name comes back from SingleEditActivity in the result intent
                // rather than being chosen here.
                String key = data.getStringExtra("key");
                // The text before the edit, which an error puts back.
                final String old = type == 1 ? userInfo.getAbout_me() : type == 2 ? userInfo.getHobbies()
                        : type == 3 ? userInfo.getEmotional_view() : userInfo.getAbout_half();
                // The new text goes into userInfo before the request, so the success path only has
                // to rebind.
                switch (type) {
                    case 1:
                        userInfo.setAbout_me(result);
                        break;
                    case 2:
                        userInfo.setHobbies(result);
                        break;
                    case 3:
                        userInfo.setEmotional_view(result);
                        break;
                    case 4:
                        userInfo.setAbout_half(result);
                        break;
                }
                updateField(key, result, new ApiCallback<Empty>() {
                    @Override
                    public void onError(String errorMessage) {
                        // On error the old text goes back into userInfo and the whole form is
                        // rebound from it.
                        if (type == 1)
                            userInfo.setAbout_me(old);
                        else if (type == 2)
                            userInfo.setHobbies(old);
                        else if (type == 3)
                            userInfo.setEmotional_view(old);
                        else if (type == 4)
                            userInfo.setAbout_half(old);
                        // Rebinding also recomputes progress from the restored text.
                        bindUserInfo();
                    }

                    @Override
                    public void onSuccess(Empty data) {
                        bindUserInfo();
                    }
                });
                break;
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks do nothing until the first userInfo is loaded.
        if (userInfo == null)
            return;
        switch (v.getId()) {
            case R.id.upload_avatar:
                showAvatarPopup();
                return;
            case R.id.about_me:
                // Types 1 to 4 match the cases onActivityResult writes back.
                startSingleEdit(1, userInfo.getAbout_me());
                break;
            case R.id.interest:
                startSingleEdit(2, userInfo.getHobbies());
                break;
            case R.id.emotion:
                startSingleEdit(3, userInfo.getEmotional_view());
                break;
            case R.id.about_half:
                startSingleEdit(4, userInfo.getAbout_half());
                break;
            case R.id.gender:
                // Gender, like birthday below, never opens a picker from a click; the toast only
                // says why.
                if (certified)
                    Toast2.show("认证后的用户暂时无法修改性别");
                else
                    Toast2.show("不可更改");
                break;
            case R.id.city:
                showCityPicker();
                break;
            case R.id.birthday:
                if (certified)
                    Toast2.show("认证后的用户暂时无法修改生日");
                else
                    Toast2.show("不可更改");
                break;
            case R.id.school:
                showSchoolHint();
                break;
            case R.id.degree:
                showDegreePicker();
                break;
            case R.id.job:
                showJobPicker();
                break;
            case R.id.revenue:
                showRevenuePicker();
                break;
            case R.id.height:
                showHeightPicker();
                break;
            case R.id.photo1:
            case R.id.photo2:
            case R.id.photo3:
            case R.id.photo4:
            case R.id.photo5:
                // These ids belong to the ChoosePhotoView slots bound in onViewCreated, so the
                // cast holds.
                onPhotoClick(((ChoosePhotoView) v));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment machinery adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.edit_profile_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cellContainer = view.findViewById(R.id.cell_container);
        // Clears the container so that only the cells built below are in it.
        cellContainer.removeAllViews();
        photoViews = new ArrayList<>();

        // Shows the host activity's right button, labelled as save.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            Button button = activity.getRightButton();
            button.setVisibility(View.VISIBLE);
            button.setText("保存");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the screen: each change has already been sent on its own when it
                    // was made.
                    activity.finish();
                }
            });
        }

        final EditCell.CellModel[] args = new EditCell.CellModel[]{
                new EditCell.CellModel("昵称", R.id.name, 16),
                new EditCell.CellModel("性别", R.id.gender),
                new EditCell.CellModel("工作生活地", R.id.city),
                new EditCell.CellModel("生日", R.id.birthday),
                new EditCell.CellModel("身高", R.id.height),
                new EditCell.CellModel("毕业院校", R.id.school),
                new EditCell.CellModel("最高学历", R.id.degree),
                new EditCell.CellModel("行业/职业", R.id.job),
                new EditCell.CellModel("收入", R.id.revenue),
                new EditCell.CellModel("微信号", R.id.wechat_id),
        };
        // The cells are added here, before the lookups further down that use the same ids as these
        // models.
        for (EditCell.CellModel data : args) {
            EditCell editCell = new EditCell(getContext());
            editCell.bind(data);
            cellContainer.addView(editCell);
        }
        aboutMeCell = view.findViewById(R.id.about_me);
        interestCell = view.findViewById(R.id.interest);
        emotionCell = view.findViewById(R.id.emotion);
        aboutHalfCell = view.findViewById(R.id.about_half);
        avatarView = view.findViewById(R.id.upload_avatar);
        avatarText = view.findViewById(R.id.avatar_text);
        photoView1 = view.findViewById(R.id.photo1);
        photoView2 = view.findViewById(R.id.photo2);
        photoView3 = view.findViewById(R.id.photo3);
        photoView4 = view.findViewById(R.id.photo4);
        photoView5 = view.findViewById(R.id.photo5);
        scrollView = view.findViewById(R.id.scroll);
        // Starts the form scrolled to the top.
        scrollView.smoothScrollTo(0, 0);
        photoView1.setOnClickListener(this);
        photoView2.setOnClickListener(this);
        photoView3.setOnClickListener(this);
        photoView4.setOnClickListener(this);
        photoView5.setOnClickListener(this);
        photoView1.setCallback(this);
        photoView2.setCallback(this);
        photoView3.setCallback(this);
        photoView4.setCallback(this);
        photoView5.setCallback(this);
        photoViews.add(photoView1);
        photoViews.add(photoView2);
        photoViews.add(photoView3);
        photoViews.add(photoView4);
        photoViews.add(photoView5);
        avatarView.setOnClickListener(this);

        aboutMeCell.setOnClickListener(this);
        interestCell.setOnClickListener(this);
        emotionCell.setOnClickListener(this);
        aboutHalfCell.setOnClickListener(this);

        aboutMeCell.setTitle("关于我", true);
        interestCell.setTitle("兴趣爱好", false);
        emotionCell.setTitle("感情观", false);
        aboutHalfCell.setTitle("心仪的TA", false);


        nameCell = view.findViewById(R.id.name);
        genderCell = view.findViewById(R.id.gender);
        cityCell = view.findViewById(R.id.city);
        birthdayCell = view.findViewById(R.id.birthday);
        heightCell = view.findViewById(R.id.height);
        schoolCell = view.findViewById(R.id.school);
        degreeCell = view.findViewById(R.id.degree);
        jobCell = view.findViewById(R.id.job);
        revenueCell = view.findViewById(R.id.revenue);
        wechatCell = view.findViewById(R.id.wechat_id);
        progress = view.findViewById(R.id.progress);
        // The bar shows 100 until bindUserInfo replaces it with the computed value.
        progress.setProgress(100, 100);
        nameCell.setCallback(new EditCell.TextCallback() {
            @Override
            public void onTextChanged(final String value) {
                // On success both userInfo and the cell take the new nickname. On error neither
                // changes, and submitProfile has already shown the message.
                updateField("nickname", value, new ApiCallback<Empty>() {
                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onSuccess(Empty data) {
                        userInfo.setNickname(value);
                        nameCell.setContent("", value, "请输入昵称");
                    }
                });
            }
        });
        schoolCell.setCallback(new EditCell.TextCallback() {
            @Override
            public void onTextChanged(final String s) {
                updateField("school", s, new ApiCallback<Empty>() {
                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onSuccess(Empty data) {
                        userInfo.setSchool(s);
                        schoolCell.setContent("", s, "请输入毕业院校");
                    }
                });
            }
        });
        genderCell.setOnClickListener(this);
        cityCell.setOnClickListener(this);
        birthdayCell.setOnClickListener(this);
        schoolCell.setOnClickListener(this);
        degreeCell.setOnClickListener(this);
        jobCell.setOnClickListener(this);
        revenueCell.setOnClickListener(this);
        heightCell.setOnClickListener(this);
        wechatCell.setCallback(new EditCell.TextCallback() {
            @Override
            public void onTextChanged(final String s) {
                updateField("wxid", s, new ApiCallback<Empty>() {
                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onSuccess(Empty data) {
                        userInfo.setWxid(s);
                        wechatCell.setContent("", s, "(选填，相互喜欢可见)");
                    }
                });
            }
        });
        // The cached user is bound at once so the form is not blank while the fetch runs;
        // bindUserInfo accepts null.
        this.userInfo = UserManager.getInstance().getUserInfo();
        this.bindUserInfo();
        // Runs after the first bind. Later rebinds set gender and birthday again from the
        // certified flag this call sets, so the two stay in step.
        applyCertInfo(UserManager.getInstance().getCertInfo());
        UserManager.getInstance().fetchUserInfo(new ApiCallback<UserInfo>() {
            @Override
            public void onError(String errorMessage) {
                // A failed fetch keeps and rebinds the cached user.
                EditProfileFragment.this.bindUserInfo();
            }

            @Override
            public void onSuccess(UserInfo data) {
                EditProfileFragment.this.userInfo = data;
                EditProfileFragment.this.bindUserInfo();
            }
        });

        // An uploaded avatar or photo shows once the user is fetched anew.
        UserManager.getInstance().userInfoLiveData().observe(getViewLifecycleOwner(), data -> {
            this.userInfo = data;
            this.bindUserInfo();
        });

        // Errors are ignored here, leaving the state from the cached cert info.
        UserManager.getInstance().fetchCertInfo(new ApiCallback<CertInfo>() {
            @Override
            public void onError(String errorMessage) {
            }

            @Override
            public void onSuccess(CertInfo data) {
                applyCertInfo(data);
            }
        });
    }

    private void applyCertInfo(CertInfo info) {
        if (info == null)
            return;
        // certified falls back to false for any status other than 2, but this method never
        // re-enables a cell that an earlier call locked.
        certified = info.getCert_status() == 2;
        if (info.getCert_status() == 2) {
            this.genderCell.setSelectableAble(false);
            this.schoolCell.setEditAble(false);
            this.degreeCell.setSelectableAble(false);
            this.birthdayCell.setSelectableAble(false);
        }
        // Name, wechat and school are made unselectable whatever the status; the name and wechat
        // cells are edited through their text callbacks.
        this.nameCell.setSelectableAble(false);
        this.wechatCell.setSelectableAble(false);
        this.schoolCell.setSelectableAble(false);
    }

    private void setProgress(int progress) {
        // A scale of 100 matches the percentage that computeProgress returns.
        this.progress.setProgress(progress, 100);
    }

    @Override
    protected String getPageTitle() {
        return "编辑资料";
    }

    private void browsePhotos(int index, boolean isUpload) {
        ArrayList<String> photoList = new ArrayList<>();
        boolean hasAvatar = false;
        // The list is the avatar, if there is one, followed by the photos. For a photo, index is
        // its slot in the photo list, so slot 2 with an avatar opens at position 3.
        if (!TextUtils.isEmpty(userInfo.getAvatar_url())) {
            photoList.add(userInfo.getAvatar_url());
            hasAvatar = true;
        }

        // 头像排在照片前面时，照片下标需后移一位
        if (!isUpload && hasAvatar)
            index++;
        // Photos come after the avatar, in the same order as the slots.
        photoList.addAll(userInfo.getPhotoList());
        BrowseImageActivity.start(getContext(), photoList, index);
    }

    private void onPhotoClick(final ChoosePhotoView view) {

        // A filled slot opens the browser straight away, without the popup.
        if (!TextUtils.isEmpty(view.getPhotoPath())) {
            browsePhotos(view.getData().getIndex(), false);
            return;
        }

        // An empty slot gets the popup with no delete option.
        UploadPhotoPopUpWindow.show(getContext(), new UploadPhotoPopUpWindow.PhotoActionListener() {
            @Override
            public void onPreview() {
                browsePhotos(view.getData().getIndex(), false);
            }

            @Override
            public void onTakePicture() {
                    ImagePickHelper.getImageByCamera(EditProfileFragment.this, new ImagePickHelper.PickPhotoListener() {
                        @Override
                        public void onPhotoReady(final String imagePath) {
                            // The slot index goes along as a string under "index", so whoever
                            // receives the broadcast knows which slot the path is for.
                            EventDispatcher.getInstance().sendBroadcast(new IntentDataProvider(Constant.PHOTO_PATH, imagePath).putString("index", view.getData().getIndex() + ""));
                        }
                    });
            }

            @Override
            public void onChoosePhoto() {
                    ImagePickHelper.getImageFromGallery(EditProfileFragment.this, new ImagePickHelper.PickPhotoListener() {
                        @Override
                        public void onPhotoReady(final String imagePath) {
                            EventDispatcher.getInstance().sendBroadcast(new IntentDataProvider(Constant.PHOTO_PATH, imagePath).putString("index", view.getData().getIndex() + ""));
                        }
                    });

            }

        }, false);
    }

    /**
     * Open single edit page
     *
     * @param type    which text field is edited
     * @param content current text of the field
     */
    private void startSingleEdit(int type, String content) {
        // Opens the long-text editor for one field with request code 1, which onActivityResult
        // handles.
        Intent intent = new Intent(getContext(), SingleEditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        startActivityForResult(intent, 1);
    }

    /**
     * 单项更新
     */
    final void updateField(String key, Object value, ApiCallback<Empty> callback) {
        // Wraps a single field and its value in a one-entry map and submits it.
        HashMap<String, Object> params = new HashMap<>();
        params.put(key, value);
        submitProfile(params, callback);
    }

    /**
     * 提交资料
     */
    private void submitProfile(HashMap<String, Object> params, final ApiCallback<Empty> callback) {
        // Sends the map to updateProfile. On error it shows the server message as a toast before
        // passing it on, which is why the callers can leave their own onError empty.
        ApiClient.getInstance().create(AuthService.class).updateProfile(params).enqueue(new ApiCallback<Empty>() {
            @Override
            public void onError(String errorMessage) {
                Toast2.show(errorMessage);
                callback.onError(errorMessage);
            }

            @Override
            public void onSuccess(Empty data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    public void onDelete(final PhotoItem data) {

        // Works on a copy, so userInfo keeps its list until the server accepts the change.
        List<String> imgs = new ArrayList<>(userInfo.getPhotoList());
        imgs.remove(data.getIndex());

        // The remaining photos are sent as a JSON string under "photos". The local list is saved
        // only on success, and the rebind then moves the later photos up one slot.
        updateField("photos", JsonHelper.getInstance().getGson().toJson(imgs), new ApiCallback<Empty>() {
            @Override
            public void onError(String errorMessage) {
            }

            @Override
            public void onSuccess(Empty empty) {
                userInfo.savePhotoList(imgs);
                bindUserInfo();
            }
        });
    }
}
