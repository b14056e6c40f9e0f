/*
 * Main VIP page with three tabs: VIP benefits, super like and super message. onViewCreated wires
 * the views and gives VipTabView the three titles, and onStart selects tab 0, which runs
 * tabListener, then calls refreshData. Each tab change stores selectedTab, swaps the cached panel
 * into content_container, restyles the bottom buy area and rewrites the description line from
 * UserManager's cached property. The exchange link asks the host activity, through VipHost, to
 * open the redeem screen. The panel views live in fields, so they outlive the view tree when it is
 * rebuilt.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lib.app.core.UserManager;
import shared.common.core.util.TimeUtils;
import lib.app.core.util.view.ViewAutoTracker;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.model.user.UserProperty;
import com.talvavia.ivy.moudle.profile.buy.BuyItemDialog;
import com.talvavia.ivy.moudle.profile.vip.VipHost;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.HeadIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:vip会员详情
 */
public class VipFragment extends Fragment {

    //vip的三个类型
    private static final int VIP_INDEX = 0;
    /**
     * These indexes must match the order of the titles passed to setTabs in onViewCreated.
     */
    private static final int LIKE_INDEX = 1;
    private static final int MSG_INDEX = 2;

    //选中下标
    int selectedTab = 0;

    /**
     * 增值项目选中监听
     */
    private VipTabView.TabSelectListener tabListener = index -> {
        // Stored first, because refreshProperty below picks its text from selectedTab; any index
        // outside the three keeps the current panel but still updates the button and text.
        selectedTab = index;
        switch (index) {
            case VIP_INDEX:
                showVipDetailTab();
                break;
            case LIKE_INDEX:
                showSuperLikeTab();
                break;
            case MSG_INDEX:
                showSuperMsgTab();
                break;
            default:
                break;
        }
        //刷新底部按钮状态
        updateBuyButton(index);

        //刷新下选项
        refreshProperty();
    };

    private VipTabView tabView;
    private TextView nicknameView;
    private TextView descView;
    private HeadIconView avatarView;
    private TextView exchangeView;
    private Button buyButton;

    private ViewGroup contentContainer;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vip_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化View
        tabView = view.findViewById(R.id.vip_tab);
        nicknameView = view.findViewById(R.id.name);
        descView = view.findViewById(R.id.desc);
        avatarView = view.findViewById(R.id.upload_avatar);
        exchangeView = view.findViewById(R.id.exchange_vip);
        buyButton = view.findViewById(R.id.buy_button);

        exchangeView.setOnClickListener(clickListener);
        buyButton.setOnClickListener(clickListener);
        contentContainer = view.findViewById(R.id.content_container);
        ViewAutoTracker.track(buyButton);

        //设置头部标题
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("青藤会员");
        tabTitles.add("超级喜欢");
        tabTitles.add("超级消息");

        // setTabs only builds the items; nothing is selected until onStart.
        tabView.setTabs(tabTitles, tabListener);
    }

    @Override
    public void onStart() {
        // Runs on every start, including after the exchange screen is popped, so the page always
        // returns on the VIP tab; selecting it fires tabListener through VipTabView.setSelected.
        super.onStart();
        //显示选中第一个
        tabView.setSelected(VIP_INDEX);

        //刷新用户
        refreshData();
    }

    /**
     * 设置三种增值工具显示详情的选中
     */
    private void showVipDetailTab() {
        // Clears whatever panel the previous tab left.
        contentContainer.removeAllViews();

        if (detailFragment == null) {
            detailFragment = new VipDetailFragment(getContext());
        }
        // After the view tree is rebuilt, the cached panel can still sit in the old container. It
        // is detached there first, because addView throws when the child already has a parent.
        if (detailFragment.getParent() instanceof ViewGroup) {
            ((ViewGroup) detailFragment.getParent()).removeAllViews();
        }
        contentContainer.addView(detailFragment);
    }

    //增值功能详情
    private VipDetailFragment detailFragment;

    /**
     * Like detailFragment and superLikeFragment, this panel is built on first use and reused on
     * every later visit to its tab.
     */
    private SuperMsgFragment superMsgFragment;

    private void showSuperMsgTab() {
        contentContainer.removeAllViews();

        if (superMsgFragment == null) {
            superMsgFragment = new SuperMsgFragment(getContext());
        }
        if (superMsgFragment.getParent() instanceof ViewGroup) {
            ((ViewGroup) superMsgFragment.getParent()).removeAllViews();
        }
        contentContainer.addView(superMsgFragment);
    }


    private SuperLikeFragment superLikeFragment;

    private void showSuperLikeTab() {
        contentContainer.removeAllViews();
        if (superLikeFragment == null) {
            superLikeFragment = new SuperLikeFragment(getContext());
        }

        if (superLikeFragment.getParent() instanceof ViewGroup) {
            ((ViewGroup) superLikeFragment.getParent()).removeAllViews();
        }
        contentContainer.addView(superLikeFragment);
    }

    private ClickHandler clickListener = new ClickHandler() {
        @Override
        public void onClickFunc(View v) {
            if (v.getId() == R.id.exchange_vip) {
                onExchangeClick();
            } else if (v.getId() == R.id.buy_button) {
                // Passes the selected tab index and refreshData as the dialog's callback.
                BuyItemDialog.show(getContext(), selectedTab, VipFragment.this::refreshData);
            }
        }
    };


    //兑换
    final void onExchangeClick() {
       // Does nothing when the host activity does not implement VipHost.
       if (getActivity() instanceof VipHost) {
           ((VipHost)getActivity()).showExchangeFragment();
       }
    }

    private void addUserPropertyListener() {
        UserManager.getInstance().refreshSuperItemInfo(new UserPropertyCallback(this));
    }

    private void addUserInfoListener() {
        UserManager.getInstance().fetchUserInfo(new UserInfoCallback(this));
    }

    /**
     * Shows the cached user info and property at once, then asks UserManager to refresh both
     * through callback objects that hold this fragment.
     */
    public void refreshData() {
        //刷新下喜欢栏
        updateUserInfo(UserManager.getInstance().getUserInfo());
        updateProperty(UserManager.getInstance().getUserProperty());

        //用户property刷新
        addUserPropertyListener();

        //用户info刷新
        addUserInfoListener();
    }

    /**
     * 刷新界面
     */
    private void refreshProperty() {
        updateProperty(UserManager.getInstance().getUserProperty());
    }

    /***
     * 更新底部按钮
     */
    final void updateBuyButton(int selectTab) {

        // Returns once the view tree is gone, since buy_container is looked up through getView().
        if (getView() == null) {
            return;
        }
        //切换icon级文字
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) buyButton.getLayoutParams();

        //改变bottom区域的高度
        FrameLayout.LayoutParams container = (FrameLayout.LayoutParams) getView().findViewById(R.id.buy_container).getLayoutParams();

        // Both layout-param casts assume the button and buy_container sit directly in
        // FrameLayouts. On the VIP tab the exchange link shows, the button aligns right and the
        // bottom area is fixed at qb_px_63. Other tabs hide the link, center the button with a
        // qb_px_13 bottom margin and let the area wrap its content.
        if (selectTab == VIP_INDEX) {
            exchangeView.setVisibility(View.VISIBLE);

            //如果会员可续费，否则可购买
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            // A missing user counts as not VIP, which gives the "立即开通" label.
            boolean isVip = userInfo != null && userInfo.isIs_vip();
            if (!isVip) {
                //立即开通
                buyButton.setText("立即开通");
            } else {
                //续费会员
                buyButton.setText("续费会员");
            }
            container.height = getResources().getDimensionPixelSize(R.dimen.qb_px_63);
            layoutParams.gravity = Gravity.RIGHT;

        } else {
            exchangeView.setVisibility(View.GONE);
            buyButton.setText("购买");
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_13);
            container.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // Re-applies the edited params so the button is laid out again.
        buyButton.setLayoutParams(layoutParams);
    }

    /**
     * 更新用户property
     *
     * @param property property
     */
    void updateProperty(UserProperty property) {
        // With no cached property, the previous text stays.
        if (property == null) {
            return;
        }

        String desc = "";
        //str1是需要加粗的个数， str2是完整的text
        CharSequence content;
        String str1, str2;
        int num = 0;
        // Three cases: a positive deadline with is_vip shows the end date, a positive deadline
        // without it says the membership expired, and 0 or less says it was never activated.
        if (selectedTab == VIP_INDEX) {
            //是否是vip
            if (property.getVip_deadline() > 0) {
                if (property.isIs_vip()) {
                    // The deadline is multiplied by 1000 before it is passed to
                    // TimeUtils.formatDate.
                    desc = TimeUtils.formatDate(property.getVip_deadline() * 1000) + "到期";
                } else {
                    desc = "您的会员已到期";
                }
            } else {
                desc = "暂未激活会员";
            }
            content = desc;
        } else {
            if (selectedTab == LIKE_INDEX) {
                // Bought and free super likes are added together; for example, 3 bought and 1 free
                // give num 4 and the text "您有 4 个超级喜欢(含今日会员赠送1个)".
                num = property.getSuper_like_num() + property.getFree_super_like_num();
                str1 = "超级喜欢";
                str2 = property.getFree_super_like_num() > 0 ? String.format("(含今日会员赠送%s个)", property.getFree_super_like_num()) : "";
                desc = str1 + str2;
            } else if (selectedTab == MSG_INDEX) {
                num = property.getSuper_msg_num();
                str1 = "超级消息";
                desc = str1;
            }

            // str1 now holds only the digits of num, so its length sets the span width.
            str1 = num + "";
            str2 = String.format("您有 %s 个%s", num, desc);
            SpannableString spannableString = new SpannableString(str2);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.EEBB6C));
            // "您有 " is three characters, so the number starts at index 3; for num 12 the span runs
            // from 3 to 5 and covers both digits.
            spannableString.setSpan(boldSpan, 3, str1.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(colorSpan, 3, str1.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            content = spannableString;
        }
        descView.setText(content);
    }

    /**
     * 绑定用户
     *
     * @param userInfo userInfo
     */
    void updateUserInfo(UserInfo userInfo) {
        // A null user leaves the name and avatar as they were.
        if (userInfo == null) {
            return;
        }
        nicknameView.setText(userInfo.getNickname());
        avatarView.bindUser(userInfo);
    }

}
