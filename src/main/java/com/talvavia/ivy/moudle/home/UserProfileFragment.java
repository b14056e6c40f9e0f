package com.talvavia.ivy.moudle.home;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.app.core.UserManager;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.like.LikeStatus;
import com.talvavia.ivy.model.profile.vip.VipDeadLine;
import com.talvavia.ivy.model.user.CertInfo;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.HeadIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料页
 */
public class UserProfileFragment extends FrameLayout {

    /**
     * The bind methods find rows with findViewWithTag using Integer 1, 2 and 4, the same numbers
     * as the third argument of the items added here. If no row carries that tag, the update is
     * skipped.
     */
    List<ProfileMenuItem> menuItems = new ArrayList<>();
    private TextView nameView;
    private ImageView vipIcon;
    private TextView likeMeText;
    private TextView myLikeText;
    private TextView newLikeNum;
    private HeadIconView avatar;
    private RecyclerView profileTab;
    private TextView userId;
    private View myLikeContainer;
    private View likeMeContainer;
    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * bindViews attaches it.
     */
    private ClickHandler clickListener = new ProfileClickListener(this);

    public UserProfileFragment(Context context) {
        super(context);
        // Inflate into this view first so the findViewById calls in bindViews can find the
        // children.
        inflate(getContext(), R.layout.user_profile_fragment, this);
        bindViews(this);
    }

    private void loadUserInfo() {
        UserManager.getInstance().fetchUserInfo(new UserInfoCallback(this));
    }

    private void loadLikeStatus() {
        UserManager.getInstance().fetchLikeStatus(new LikeStatusCallback(this));
    }

    public void loadVipDeadline() {
        UserManager.getInstance().fetchVipDeadline(new VipDeadlineCallback(this));
    }

    public void loadCertInfo() {
        UserManager.getInstance().fetchCertInfo(new CertInfoCallback(this));
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes, so each return to this page
        // reloads its data.
        if (visibility == VISIBLE) {
            refresh();
        }

    }

    private void bindViews(View layout) {
        nameView = layout.findViewById(R.id.name);
        vipIcon = layout.findViewById(R.id.vip_icon);
        likeMeText = layout.findViewById(R.id.like_me_text);
        myLikeText = layout.findViewById(R.id.my_like_text);
        newLikeNum = layout.findViewById(R.id.new_like_num);
        avatar = layout.findViewById(R.id.avator);
        profileTab = layout.findViewById(R.id.profile_tab);
        userId = layout.findViewById(R.id.user_id);
        myLikeContainer = layout.findViewById(R.id.my_like_container);
        likeMeContainer = layout.findViewById(R.id.like_me_container);


        likeMeContainer.setOnClickListener(clickListener);
        myLikeContainer.setOnClickListener(clickListener);

        layout.findViewById(R.id.home_recommend).setOnClickListener(clickListener);
        layout.findViewById(R.id.home_setting).setOnClickListener(clickListener);

        menuItems.clear();
        menuItems.add(new ProfileMenuItem("会员中心", R.drawable.icon_mine_vip, 1, "ivylove://vip"));
        menuItems.add(new ProfileMenuItem("编辑资料", R.drawable.icon_mine_personal, 2, "ivylove://edit_profile"));
        menuItems.add(new ProfileMenuItem("我的动态", R.drawable.icon_mine_moment, 3, "ivylove://moment"));
        menuItems.add(new ProfileMenuItem("学历认证", R.drawable.icon_mine_school, 4, "ivylove://auth"));
        menuItems.add(new ProfileMenuItem("超级曝光", R.drawable.icon_mine_exposure, 5, "ivylove://exposure"));
        menuItems.add(new ProfileMenuItem("聊天问题", R.drawable.icon_mine_chat_question, 6, "ivylove://chat_question"));
        menuItems.add(new ProfileMenuItem("帮助中心", R.drawable.icon_mine_help, 7, "ivylove://help"));
        profileTab.addOnScrollListener(new MenuScrollListener(this));
        // Four columns, so the seven items fill two rows of 4 and 3.
        profileTab.setLayoutManager(new GridLayoutManager(getContext(), 4));
        profileTab.setAdapter(new MenuAdapter(this));
    }


    /**
     * Cached values are bound first so the page shows the last known data at once. Fresh fetches
     * are started only after that.
     */
    public void refresh() {
        this.bindUserInfo(UserManager.getInstance().getUserInfo());
        this.bindVipLabel(UserManager.getInstance().getVipDeadline());
        this.bindLikeStatus(UserManager.getInstance().getLikeStatus());
        this.bindCertLabel(UserManager.getInstance().getCertInfo());

        loadCertInfo();
        loadVipDeadline();
        loadLikeStatus();
        loadUserInfo();
    }

    /**
     * Status 2 and any unlisted status leave the label empty, which hides it.
     */
    void bindCertLabel(CertInfo info) {
        if (info != null && getView() != null && getView().findViewWithTag(4) != null) {
            UserProfileItemView itemView = getView().findViewWithTag(4);
            String label = "";
            switch (info.getCert_status()) {
                case 0:
                    label = "请认证";
                    break;
                case 1:
                case 4:
                    label = "审核中";
                    break;
                case 2:
                    break;
                case 3:
                case 5:
                    label = "未通过";
                    break;
            }
            itemView.setLabel(label);
        }
    }

    void bindVipLabel(VipDeadLine vip) {
        if (vip != null && getView() != null && getView().findViewWithTag(1) != null) {
            UserProfileItemView item = getView().findViewWithTag(1);

            // vip_deadline is in seconds
            int daysLeft = (int) ((vip.getVip_deadline() * 1000L - System.currentTimeMillis()) / (86400 * 1000));

            String label = "";
            // A deadline already past is negative, so it also shows "即将过期" while is_vip holds.
            // Eight or more days leaves the label hidden.
            if (vip.isIs_vip() && daysLeft <= 7 && daysLeft >= 1) {
                label = String.format("剩%s天", daysLeft);
            } else if (vip.isIs_vip() && daysLeft < 1) {
                label = "即将过期";
            }
            item.setLabel(label);
        }
    }

    void bindUserInfo(UserInfo info) {
        // Name, VIP icon, ID and avatar are all skipped unless the tag-2 row exists.
        if (info != null && getView() != null && getView().findViewWithTag(2) != null) {
            UserProfileItemView itemView = getView().findViewWithTag(2);
            nameView.setText(info.getNickname());
            vipIcon.setVisibility(info.isIs_vip() && info.isIs_show_vip() ? VISIBLE : GONE);
            userId.setText("用户ID: " + info.getUid());

            avatar.bindUser(info);

            String label = "";
            switch (info.getCheck_status()) {
                case 0:
                    label = "请完善";
                    break;
                case 1:
                case 4:
                    label = "审核中";
                    break;
                case 2:
                    break;
                case 3:
                case 5:
                    label = "未通过";
                    break;
            }
            itemView.setLabel(label);
        }
    }

    void bindLikeStatus(LikeStatus status) {
        if (status != null && newLikeNum != null) {
            // Appending "" forces setText(CharSequence). A bare int would be taken as a string
            // resource id.
            likeMeText.setText(status.getLike_me_num() + "");
            myLikeText.setText(status.getMy_like_num() + "");
            if (status.getLike_me_new() > 0) {
                newLikeNum.setVisibility(VISIBLE);
                newLikeNum.setText(status.getLike_me_new() + "个新增喜欢");
            } else {
                newLikeNum.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns this, so it is never null.
     */
    public View getView() {
        return this;
    }

}
