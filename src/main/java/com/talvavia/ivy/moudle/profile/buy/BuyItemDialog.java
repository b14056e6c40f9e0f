/*
 * Purchase dialog for one of three item kinds, chosen by dialogType. The static show fetches the
 * goods configuration over the network and passes the type, context and success callback to a
 * ShowDialogCallback. The constructor stores the type, goods list and callback, then builds the
 * view: layout, title and subtitle, one BuyItemPriceView per goods entry with a default selection,
 * and the benefit banner. Tapping a price card moves the selection held in selectedGoods, and
 * tapping a pay button hides the dialog and starts a WeChat or Alipay payment for that entry's
 * goods id. pay refreshes membership or super-item info through UserManager, depending on the
 * type.
 */
package com.talvavia.ivy.moudle.profile.buy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.app.core.UserManager;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import lib.core.app.pay.goods.GoodsPurchaser;
import lib.core.app.util.PayUtils;
import lib.app.core.util.view.ViewAutoTracker;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.config.GoodsConfig;
import com.talvavia.ivy.widget.Dialog.DialogContainerView;

import java.util.ArrayList;
import java.util.List;

public class BuyItemDialog extends DialogContainerView implements View.OnClickListener {

    int dialogType; // 0 会员，1 超级喜欢，2 超级消息
    private Button closeButton;
    private GoodsConfig.GoodsConfigBean selectedGoods; // 选中商品
    private LinearLayout priceContainer;
    private TextView titleView;
    private TextView subTitleView;
    private BuyVipBannerView bannerView;
    private View wechatPayView;
    private View alipayView;
    /**
     * Goods offered, in display order; initPrices needs at least one entry.
     */
    private List<GoodsConfig.GoodsConfigBean> goodsList;
    SuccessCallback successCallback;

    /**
     * The fields must be set before initViews, because the title, price cards and banner all read
     * dialogType and goodsList while the view is built.
     */
    public BuyItemDialog(Context context, int buyTyp, List<GoodsConfig.GoodsConfigBean> goodsList, SuccessCallback callback) {
        super(context);
        successCallback = callback;
        dialogType = buyTyp;
        this.goodsList = goodsList;
        initViews();
    }

    /**
     * Adds a price card followed by a weighted spacer for each goods entry, then preselects one
     * card. Each spacer is zero-width, one pixel high and has weight 1, so the leftover row width
     * is shared equally among the spacers. With three goods there are three spacers, the last one
     * after the final card.
     */
    private void initPrices() {
        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, 1);
        weightParams.weight = 1;
        // Defaults to the second card when there are two or more goods, otherwise to the only one;
        // for example, three goods preselect index 1.
        int selectedIndex = 0;
        if (goodsList.size() >= 2) {
            selectedIndex = 1;
        }
        int index = 0;
        for (GoodsConfig.GoodsConfigBean goodsConfigBean : goodsList) {
            BuyItemPriceView itemPriceView = new BuyItemPriceView(getContext());
            itemPriceView.setOnClickListener(this);
            itemPriceView.bind(goodsConfigBean, dialogType);
            if (index == selectedIndex) {
                itemPriceView.setSelected(true);
            } else {
                itemPriceView.setSelected(false);
            }
            priceContainer.addView(itemPriceView);
            priceContainer.addView(new View(getContext()), weightParams);
            index++;
        }
        // Keeps selectedGoods in step with the preselected card so a pay click works before any
        // card is tapped; an empty list makes get(0) throw IndexOutOfBoundsException.
        selectedGoods = goodsList.get(selectedIndex);
    }

    /**
     * Only type 0 sets a subtitle. Types 1 and 2 leave text2 empty, so the subtitle is hidden with
     * INVISIBLE, which keeps its space in the layout. Any other type leaves the title empty.
     */
    private void initTitle() {
        String text = "";
        String text2 = "";
        switch (dialogType) {
            case 0: {
                String title = "开通青藤会员";
                UserManager.getInstance().getUserInfo().isIs_vip();
                text2 = "尊享多重特权 交友快人一步";
                text = title;
                break;
            }

            case 1: {
                String title = "购买超级喜欢";
                text = title;
                break;
            }
            case 2: {
                String title = "超级消息";
                text = title;
                break;
            }
        }
        titleView.setText(text);
        if (TextUtils.isEmpty(text2) == false) {
            subTitleView.setText(text2);
            subTitleView.setVisibility(VISIBLE);
        } else {
            subTitleView.setVisibility(INVISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Price cards are matched by class rather than by id, and the early return keeps them from
        // reaching the id switch below.
        if (view instanceof BuyItemPriceView) {
            BuyItemPriceView priceView = (BuyItemPriceView) view;
            selectedGoods = priceView.getConfigBean();
            // Walks the container's children, skipping the spacer views, and marks only the tapped
            // card selected, so exactly one card is highlighted.
            for (int i = 0; i < priceContainer.getChildCount(); i++) {
                if (priceContainer.getChildAt(i) instanceof BuyItemPriceView) {
                    BuyItemPriceView itemPriceView = (BuyItemPriceView) priceContainer.getChildAt(i);
                    if (priceView.equals(itemPriceView)) {
                        itemPriceView.setSelected(true);
                    } else {
                        itemPriceView.setSelected(false);
                    }
                }
            }
            return;
        }

        switch (view.getId()) {
            case R.id.close_btn: {
                this.close();
            }
            break;
            case R.id.wechat_pay: {
                // The dialog is hidden rather than closed while the payment runs, so this
                // instance, which the callback receives, stays in place.
                setVisibility(INVISIBLE);
                GoodsPurchaser.getInstance().payByWechat(getContext(), selectedGoods.getGoods_id(), new WechatPayCallback(this));
            }
            break;
            case R.id.alipay: {
                setVisibility(INVISIBLE);
                // Alipay needs an Activity, resolved from the context through PayUtils, while the
                // WeChat call takes the context directly.
                GoodsPurchaser.getInstance().payByAlipay(PayUtils.getActivity(getContext()), selectedGoods.getGoods_id(), new AlipayCallback(this));
            }
            break;
        }
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Builds no dialog itself: it only enqueues the goods-config request and returns at once,
     * leaving the rest to ShowDialogCallback.
     */
    public static void show(final Context context, final int buyTyp, final SuccessCallback callback) {
        AuthService vipAPI = ApiClient.getInstance().create(AuthService.class);
        vipAPI.getGoodsConfig().enqueue(new ShowDialogCallback(buyTyp, context, callback));
    }


    /**
     * Views are looked up and listeners attached before initTitle, initPrices and initBanner run,
     * because those methods write into the looked-up fields.
     */
    private void initViews() {
        inflate(getContext(), R.layout.buy_vip_dialog, this);
        priceContainer = findViewById(R.id.price_container);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.subTitle);
        closeButton = findViewById(R.id.close_btn);
        bannerView = findViewById(R.id.banner);
        wechatPayView = findViewById(R.id.wechat_pay);
        alipayView = findViewById(R.id.alipay);
        wechatPayView.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        initTitle();
        initPrices();
        initBanner();
        ViewAutoTracker.track(wechatPayView);
        ViewAutoTracker.track(alipayView);
    }

    /**
     * Type 0 gets six benefit pages and types 1 and 2 get one page each; any other type passes an
     * empty list to the banner.
     */
    private void initBanner() {
        List<BuyVipBannerItem.BannerData> dataList = new ArrayList<>();
        switch (dialogType) {
            case 0: {
                dataList.add(new BuyVipBannerItem.BannerData("查看谁喜欢我", "查看所有喜欢你的人，喜欢TA可直接配对！", R.drawable.vip_1));
                dataList.add(new BuyVipBannerItem.BannerData("每天一个\"超级喜欢\"", "让TA收到你的专属提醒，你的喜欢更\"突出\"！", R.drawable.vip_2));
                dataList.add(new BuyVipBannerItem.BannerData("更多用户推荐", "每天获得10位嘉宾推荐（非会员用户5位）", R.drawable.vip_3));
                dataList.add(new BuyVipBannerItem.BannerData("回看时光机", "可回看昨天、前天的推荐嘉宾，不怕错过！", R.drawable.vip_4));
                dataList.add(new BuyVipBannerItem.BannerData("自定义标准", "支持设置推荐嘉宾的学历和年龄", R.drawable.vip_5));
                dataList.add(new BuyVipBannerItem.BannerData("会员身份标识", "青藤会员专属身份标识！", R.drawable.vip_6));
            }
            break;

            case 1: {
                dataList.add(new BuyVipBannerItem.BannerData("超级喜欢", "专属提醒和置顶展示，匹配率提高5倍！", R.drawable.vip_2));
            }
            break;

            case 2: {
                dataList.add(new BuyVipBannerItem.BannerData("直接发送消息", "用你的文字打动TA吧～", R.drawable.super_message_icon));
            }
            break;

        }
        bannerView.setData(dataList);
    }

    /**
     * Refreshes the user's state for the kind bought: membership info for type 0, super-item info
     * for types 1 and 2, each with a callback holding this dialog. Other types do nothing.
     */
    final void pay() {
        switch (dialogType) {
            case 0: {
                UserManager.getInstance().refreshVipInfo(new VipPurchaseCallback(BuyItemDialog.this));
                break;
            }
            case 2:
            case 1: {
                UserManager.getInstance().refreshSuperItemInfo(new SuperPurchaseCallback(BuyItemDialog.this));
                break;
            }
        }
    }
}
