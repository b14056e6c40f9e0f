/*
 * Shows another user's profile, or the viewer's own profile, and the like, super-like and chat
 * actions that go with it. onViewCreated binds the views and sends every click to one shared
 * ClickHandler. It then reads the target uid from the host activity's intent and takes the
 * viewer's own info, cert info and property from UserManager. Next it starts the asynchronous
 * detail fetch and registers the change listeners, whose callbacks receive this fragment.
 * bindUserInfo fills the page only once userInfo is set and the view exists. The package-level
 * final methods let those helper objects act on this fragment.
 */
package com.talvavia.ivy.moudle.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.common.core.Router;
import lib.app.core.UserManager;
import app.common.core.net.api.ApiClient;
import base.ivy.core.net.api.callback.ApiCallback;
import app.common.core.net.api.service.AuthService;
import lib.ivy.core.net.api.service.UserDetailService;
import lib.ivy.core.util.IntentExtras;
import base.common.core.util.image.AvatarLoader;
import app.common.core.util.task.CountdownTimer;
import lib.app.core.util.view.ViewAutoTracker;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.Constant;
import com.talvavia.ivy.model.like.AddLike;
import com.talvavia.ivy.model.user.CertInfo;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.model.user.UserProperty;
import com.talvavia.ivy.moudle.album.BrowseImageActivity;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.Dialog.AlertDialogView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class UserDetailFragment extends BaseFragment {

    // 用户详细资料
    UserInfo myInfo;
    UserInfo userInfo;
    // 认证信息
    CertInfo certInfo;
    /**
     * Built by loadCertDialogInfo from certInfo and myInfo; it stays null when there is no cert
     * info, and showCertDialog then returns false without showing anything.
     */
    CertDialogInfo dialogInfo;
    //用户属性
    UserProperty userProperty;

    // 用户Uid
    private long targetUid;
    /**
     * These two flags make the flip and the fade play at most once per fragment instance, even
     * when showSuperLikeCount or bindUserInfo run again after data changes.
     */
    private boolean flipStarted = false;
    private boolean fadeStarted = false;
    /**
     * Recomputed on every bind by comparing the viewer's uid with the shown user's uid; it drives
     * the bottom bar, the edit buttons, the contact row and the report entry.
     */
    private boolean isSelf = false;

    private TextView nameView;
    private TextView locationView;
    private TextView schoolView;
    private TextView aboutMeView;
    private View schoolContainer;
    private TextView hobbyView;
    private TextView emotionView;
    private TextView aboutHalfView;
    private View shareView;
    private TextView wxidView;
    private Banner banner;
    /**
     * Holds the banner's images with the avatar at index 0, so a banner click position indexes
     * this list directly when it is handed to BrowseImageActivity.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private ImageView superLikeIcon;
    private TextView superLikeNumView;
    private ImageView vipIconView;
    private View wxContainer;
    private LinearLayout momentPhotoContainer;
    private View momentContainer;
    private View reportView;

    private View bottomContainer;
    private View myContainer;
    private Button editProfileButton;
    private Button editMomentButton;

    private View chatView;
    private View superLikeView;
    private View likeView;

    /**
     * A single listener instance built with this fragment serves every clickable view registered
     * in onViewCreated.
     */
    private ClickHandler clickListener = new UserDetailClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_detail_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = view.findViewById(R.id.name);
        vipIconView = view.findViewById(R.id.vip_icon);
        locationView = view.findViewById(R.id.location_desc);
        schoolView = view.findViewById(R.id.school);
        aboutMeView = view.findViewById(R.id.about_me);
        schoolContainer = view.findViewById(R.id.school_container);
        hobbyView = view.findViewById(R.id.hobby);
        emotionView = view.findViewById(R.id.emotion);
        aboutHalfView = view.findViewById(R.id.about_half);
        shareView = view.findViewById(R.id.share);
        wxidView = view.findViewById(R.id.wxid);
        banner = view.findViewById(R.id.banner);
        superLikeIcon = view.findViewById(R.id.super_like_icon);
        superLikeNumView = view.findViewById(R.id.super_like_num);
        wxContainer = view.findViewById(R.id.wx_container);
        momentPhotoContainer = view.findViewById(R.id.moment_photo_container);
        momentContainer = view.findViewById(R.id.moment_container);
        reportView = view.findViewById(R.id.report);
        bottomContainer = view.findViewById(R.id.bottom_container);
        myContainer = view.findViewById(R.id.my_container);
        editProfileButton = view.findViewById(R.id.edit_profile);
        editMomentButton = view.findViewById(R.id.edit_moment);

        chatView = view.findViewById(R.id.chat);
        superLikeView = view.findViewById(R.id.super_like);
        likeView = view.findViewById(R.id.like);
        chatView.setOnClickListener(clickListener);
        superLikeView.setOnClickListener(clickListener);
        likeView.setOnClickListener(clickListener);
        ViewAutoTracker.track(chatView);
        ViewAutoTracker.track(superLikeView);
        ViewAutoTracker.track(likeView);
        ViewAutoTracker.track(editMomentButton);
        ViewAutoTracker.track(editProfileButton);
        editMomentButton.setOnClickListener(clickListener);
        editProfileButton.setOnClickListener(clickListener);
        reportView.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
        momentContainer.setOnClickListener(clickListener);
        // Must run before subscribeData, because the detail request is sent with targetUid.
        readTargetUid();
        // The count stays hidden until the flip animation turns it into view.
        superLikeNumView.setVisibility(View.GONE);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerStyle(1);
        banner.setOnBannerListener((int position) -> {
            BrowseImageActivity.start(getContext(), photoUrls, position);
        });
        // Stays hidden until bindUserInfo decides, from mutual like or own profile, whether to
        // show it.
        wxContainer.setVisibility(View.GONE);
        myInfo = UserManager.getInstance().getUserInfo();
        certInfo = UserManager.getInstance().getCertInfo();
        userProperty =  UserManager.getInstance().getUserProperty();
        subscribeData();
        // The fetch above is asynchronous, so this call usually returns at once because userInfo
        // is still null.
        bindUserInfo();
        loadCertDialogInfo();
        showSuperLikeCount();
    }

    private class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Banner items are URL strings; the avatar drawable is the placeholder.
            AvatarLoader.load((String) path, imageView, R.drawable.avatar);
        }
    }

    /**
     * Fades the banner in by driving its alpha from 0 to 1 over 1000 ms; because the animator sets
     * alpha from 0, the banner blanks briefly when the animation starts.
     */
    private void fadeInAvatar(){
        if (fadeStarted)
            return;
        fadeStarted = true;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f,1f);
        valueAnimator.addUpdateListener(val -> {
            float progress = (float)val.getAnimatedValue();
            banner.setAlpha(progress);
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    /**
     * Runs a card flip: after a 1000 ms delay the icon turns to the count, the count holds for 500
     * ms, then it turns back to the icon, about 3.5 s in all.
     */
    private void playFlipAnimation(){
        if (flipStarted)
            return;
        flipStarted = true;

        ValueAnimator animator1 = ValueAnimator.ofFloat(0, 180);
        ValueAnimator animator2 = ValueAnimator.ofFloat(0,180);
        animator1.addUpdateListener(animation -> {
            superLikeIcon.setRotationY((float)animation.getAnimatedValue());
            float value = (float) animation.getAnimatedValue();
            // Below 90 degrees the icon is turning edge-on; at 45 the icon is rotated 45 degrees
            // and the count stays hidden.
            if (value < 90) {
                superLikeIcon.setRotationY((float)animation.getAnimatedValue());
                superLikeNumView.setVisibility(View.GONE);
            } else if (value < 180) {
                superLikeIcon.setVisibility(View.GONE);
                superLikeNumView.setVisibility(View.VISIBLE);
                superLikeNumView.setRotationY(180 -(float)animation.getAnimatedValue());
            } else {
                CountdownTimer.schedule(animator2::start, 500);
            }
        });
        // The second half mirrors the first: the count turns away up to 90 degrees, then the icon
        // comes back and turns from 90 back to 0.
        animator2.addUpdateListener(animation -> {
            if ((float)animation.getAnimatedValue() < 90) {
                superLikeNumView.setRotationY((float) animation.getAnimatedValue());
            } else {
                superLikeIcon.setVisibility(View.VISIBLE);
                superLikeNumView.setVisibility(View.GONE);
                superLikeIcon.setRotationY(180 - (float) animation.getAnimatedValue());
            }
        });
        animator1.setDuration(1000);
        animator2.setDuration(1000);
        // The first half starts after a 1000 ms delay.
        CountdownTimer.schedule(animator1::start, 1000);

    }

    /**
     * Needs certInfo, which onViewCreated takes from UserManager before calling this.
     */
    final void loadCertDialogInfo() {
        if (certInfo == null)
            return;
        dialogInfo =  CertDialogInfo.create(certInfo, myInfo);
    }

    /**
     * Does nothing until the detail has loaded. LikeCallback receives this fragment, the requested
     * liked state and the caller's callback, so the response is handled there.
     */
    final void likeUser(boolean liked, ApiCallback<AddLike> callback) {
        if (userInfo == null)
            return;
        ApiClient.getInstance().create(AuthService.class)
                .likeUser(userInfo.getUid(), liked)
                .enqueue(new LikeCallback(this, liked, callback));
    }

    final void requestLikeStatus() {
        // Asks the server for the current like status of the shown user; LikeStatusCallback
        // receives this fragment to apply the answer.
        ApiClient.getInstance().create(AuthService.class).queryLikeStatus(userInfo.getUid()).enqueue(new LikeStatusCallback(this));
    }


    /**
     * When there is no activity or intent, targetUid keeps its default of 0 and the detail request
     * is sent with 0.
     */
    private void readTargetUid() {
        if (getActivity() == null || getActivity().getIntent() == null)
            return;
        targetUid = IntentExtras.getLong(getActivity().getIntent(), "target_uid");
    }

    /**
     * Returns false only when no dialog info was built. A verified state opens dialogInfo.link
     * through the Router; otherwise an alert with the dialog's title, message, sub-content, image
     * and one acknowledge button is shown, and its clicks go to CertDialogClickListener.
     */
    final boolean showCertDialog(){
        if (dialogInfo == null)
            return false;
        if (dialogInfo.verified) {
            Router.open(getContext(), dialogInfo.link);
        }
        else {
            AlertDialogView dialog = new AlertDialogView(getContext());
            dialog.setTitle(dialogInfo.title);
            dialog.setMessage(dialogInfo.content);
            dialog.setSubContent(dialogInfo.subContent);
            dialog.setButtonOrientation(1);
            dialog.setImage(dialogInfo.image);
            dialog.setPositiveButton("知道了");
            dialog.setButtonListener(new CertDialogClickListener(this));
            dialog.show();
        }
        return true;
    }

    final void showSuperLikeCount(){
        if (userProperty == null){
            return;
        }
        // The shown count is free plus paid super likes; for example 2 free and 3 paid show 5, and
        // a total of 0 skips the flip.
        int superLikeNum = userProperty.getFree_super_like_num() + userProperty.getSuper_like_num();
        superLikeNumView.setText("" + superLikeNum);
        if (superLikeNum > 0)
            playFlipAnimation();

    }

    /*****************************************************************************************
     *****************************************************************************************
     *
     *   Net Request
     *
     *****************************************************************************************
     *****************************************************************************************/


    /**
     * 监听数据变化
     */
    public void subscribeData () {
        // UserDetailCallback receives this fragment, so the response is delivered back to it.
        ApiClient.getInstance().create(UserDetailService.class).fetchUserDetail(targetUid)
                .enqueue(new UserDetailCallback(this));

        // Each call registers new listeners holding this fragment, so calling subscribeData again
        // adds more listeners.
        UserManager.getInstance().addListener(new UserInfoListener(this));
        UserManager.getInstance().addPropertyListener(new UserPropertyListener(this));
    }

    /**
     * 绑定用户信息数据
     */
    public void bindUserInfo () {
        // Both guards are needed because data can arrive before the view exists or after it has
        // been destroyed, and every view field is used below.
        if (userInfo == null)
            return;
        if (getView() == null)
            return;

        // Assumes myInfo is not null once userInfo is set.
        isSelf = myInfo.getUid() == userInfo.getUid();

        // The own profile swaps the like, super-like and chat bar for the edit buttons.
        bottomContainer.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        myContainer.setVisibility(isSelf ? View.VISIBLE : View.GONE);

        nameView.setText(userInfo.getNickname());

        locationView.setText(userInfo.getProvince() + " " + userInfo.getCity());
        // The education code is turned into text through the Constant.EDUCATION_LEVEL lookup.
        schoolView.setText(userInfo.getSchool() + " " + Constant.EDUCATION_LEVEL.get(userInfo.getEducation()));

        aboutMeView.setText(userInfo.getAbout_me());

        hobbyView.setText(userInfo.getHobbies());
        emotionView.setText(userInfo.getEmotional_view());
        ViewGroup detailContainer = getView().findViewById(R.id.detail_container);
        // Cleared first so that binding again does not append a second row of entries.
        detailContainer.removeAllViews();

        // Only zero-free, non-empty fields become entries; for example age 25, stature 0 and
        // profession "teacher" give the two entries "25岁" and "teacher".
        List<String> detailInfoList = new ArrayList<>();
        if (userInfo.getAge() != 0)
            detailInfoList.add(userInfo.getAge() + "岁");
        if (!TextUtils.isEmpty(userInfo.getHoroscope())) {
            detailInfoList.add(userInfo.getHoroscope());
        }
        if (userInfo.getStature() != 0)
            detailInfoList.add(userInfo.getStature() + "cm");
        if (!TextUtils.isEmpty(userInfo.getProfession())) {
            detailInfoList.add(userInfo.getProfession());
        }
        if (!TextUtils.isEmpty(userInfo.getAnnual_salary())) {
            detailInfoList.add(userInfo.getAnnual_salary());
        }

        for (int i = 0; i < detailInfoList.size(); i++) {

            // 添加分割线
            View divider = new View(detailContainer.getContext());
            divider.setBackgroundColor(detailContainer.getContext().getResources().getColor(R.color.divider_color));
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_1),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            dividerParams.leftMargin = detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            dividerParams.rightMargin = detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_8);

            // A divider goes before every entry except the first, so n entries get n-1 dividers.
            if (i != 0) {
                detailContainer.addView(divider, dividerParams);
            }

            TextView itemView = new TextView(detailContainer.getContext());
            itemView.setText(detailInfoList.get(i));
            itemView.setTextColor(detailContainer.getContext().getResources().getColor(R.color.text_999999));
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            detailContainer.addView(itemView);
        }
        // The school row is only ever hidden here, never shown again.
        if (TextUtils.isEmpty(userInfo.getSchool())) {
            schoolContainer.setVisibility(View.GONE);
        }

        aboutHalfView.setText(userInfo.getAbout_half());
        wxidView.setText(userInfo.getWxid());

        // The VIP badge needs both VIP status and the user's choice to show it.
        vipIconView.setVisibility(userInfo.isIs_vip() && userInfo.isIs_show_vip() ? View.VISIBLE : View.GONE);



        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitle(userInfo.getNickname());
        }

        photoUrls.clear();
        // The banner shows the avatar first, then the user's photos, matching the indexes used
        // when a banner item is clicked.
        photoUrls = userInfo.getPhotoList();
        photoUrls.add(0, userInfo.getAvatar_url());
        banner.setImages(photoUrls);
        banner.start();
        banner.setVisibility(View.VISIBLE);

        // The contact row is shown on a mutual like or on the own profile.
        wxContainer.setVisibility(userInfo.isTwo_way_like() || isSelf ? View.VISIBLE : View.GONE);


        fadeInAvatar();

        // The chat button's background marks whether chat is available, which follows mutual like.
        if (userInfo.isTwo_way_like()) {
            chatView.setBackgroundResource(R.drawable.chat_enable);
        } else {
            chatView.setBackgroundResource(R.drawable.chat_disabled);
        }

        // A super-liked user has no separate like button.
        if (userInfo.isIs_super_liked()) {
            likeView.setVisibility(View.GONE);
        }  else {
            likeView.setVisibility(View.VISIBLE);
        }

        // The like button's background marks the current like state.
        if (userInfo.isIs_liked()) {
            likeView.setBackgroundResource(R.drawable.liked);
        } else {
            likeView.setBackgroundResource(R.drawable.like);
        }

        // The moment entry shows only when the user has moments.
        momentContainer.setVisibility(userInfo.getMoment_total() > 0 ? View.VISIBLE : View.GONE);
        // Old thumbnails are removed only when there are new photos to show.
        if (userInfo.getMoment_photos().size() > 0) {
            momentPhotoContainer.removeAllViews();
            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_37), getResources().getDimensionPixelSize(R.dimen.qb_px_37));
            pm.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
            // Shows at most 3 thumbnails; for example 5 photos give 3 views, all sharing the same
            // square layout params.
            for (int idx = 0; idx < 3 && idx < userInfo.getMoment_photos().size(); idx++) {
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.MATRIX);
                momentPhotoContainer.addView(view, pm);
                AvatarLoader.load(userInfo.getMoment_photos().get(idx), view);
            }
        }
        // Sets the super-like icon's image and repeats the like-button visibility chosen above.
        if (userInfo.isIs_super_liked()) {
            superLikeIcon.setImageResource(R.drawable.super_liked);
            likeView.setVisibility(View.GONE);
        } else {
            likeView.setVisibility(View.VISIBLE);
            superLikeIcon.setImageResource(R.drawable.super_like);
        }
        // 仅在查看他人资料且本人审核状态为 2、4、5 时显示举报入口
        reportView.setVisibility((!isSelf && (myInfo.getCheck_status() == 2|| myInfo.getCheck_status() == 4 || myInfo.getCheck_status() == 5))? View.VISIBLE : View.GONE);

    }
}
