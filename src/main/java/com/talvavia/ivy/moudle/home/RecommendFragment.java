/*
 * Recommendation screen as a FrameLayout: a RecyclerView of recommended users with a banner
 * header, a footer and a toggleable CustomSettingView for search preferences. The footer offers
 * VIP users a reload and everyone else purchase buttons. Network results arrive through callback
 * objects that receive this view (banners, VIP status, recommended users, purchase), and a
 * UserInfoListener follows user changes. Construction only builds views; requests start in refresh
 * on attach and in loadRecommendUsers, which the VIP footer triggers.
 */
package com.talvavia.ivy.moudle.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.BannerModel;
import com.talvavia.ivy.model.Constant;
import com.talvavia.ivy.model.recommend.RecommendHistory;
import com.talvavia.ivy.model.recommend.RecommendUserInfo;
import com.talvavia.ivy.moudle.profile.buy.BuyItemDialog;
import com.talvavia.ivy.widget.loading.LoadingDialog;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import lib.app.core.UserManager;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import app.common.base.util.collection.ListUtils;
import base.common.core.util.image.AvatarLoader;
import app.lib.common.base.util.LogUtil;
import lib.app.core.util.view.ViewAutoTracker;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends FrameLayout implements View.OnClickListener, CustomSettingView.OnCloseListener {
	private View chooseSettingView;
	private CustomSettingView settingView;
	RecyclerView recyclerView;
	QuickAdapter adapter;
	Banner headerBanner;

	LoadingDialog loadingDialog;
	View footerView;
	private TextView footerDescText;
	private View vipContainer;
	private View normalContainer;
	private LinearLayoutManager layoutManager;
	RecommendHistory history = new RecommendHistory();
	/**
	 * Fills the %s in the footer sentence; starts at 0.
	 */
	int recommendedCount = 0;
	/**
	 * One instance for the view's lifetime, so refresh and onDetachedFromWindow remove the same
	 * object that was added.
	 */
	private final UserInfoListener userInfoListener = new UserInfoListener(this);

	public RecommendFragment(Context context) {
		super(context);
		inflate(getContext(), R.layout.recommend_fragment,this);
		initViews(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Banners and VIP status are requested again, and the user listener registered, every
		// time the view attaches.
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The user listener that refresh registers goes while the view is off the window.
		UserManager.getInstance().removeListener(userInfoListener);
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()){
			case R.id.choose_setting:
				// The settings button toggles the panel, while the panel's cancel and onClose only
				// hide it.
				if (settingView.getVisibility() == VISIBLE){
					settingView.setVisibility(GONE);
				}else {
					settingView.setVisibility(VISIBLE);
				}
				break;
			case R.id.buy_vip_button1:
			case R.id.buy_vip_button2:
				// Both footer purchase buttons open the same dialog, and BuyVipCallback receives
				// this view.
				BuyItemDialog.show(getContext(), 0, new BuyVipCallback(this));
				break;
			case R.id.vip_container:
				// Tapping the VIP footer requests a fresh batch of recommended users.
				loadRecommendUsers();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClose() {
		settingView.setVisibility(GONE);
	}

	final void updateFooter(){
		// Before the user info is loaded the user counts as not VIP; the user listener updates
		// the footer once it arrives.
		boolean isVip = UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().isIs_vip();
		footerDescText.setText(String.format("今日推荐的%s位嘉宾已看完", recommendedCount));
		// Exactly one of the two footer containers is visible: the VIP one with its reload tap, or
		// the normal one with the purchase buttons.
		vipContainer.setVisibility(isVip ? VISIBLE : GONE);
		normalContainer.setVisibility(!isVip ? VISIBLE : GONE);
	}


	void loadRecommendUsers(){
		ApiClient.getInstance().create(AuthService.class)
			.getRecommendUsers()
			.enqueue(new RecommendUsersCallback(this));
	}

	private void initViews(View rootView){
		chooseSettingView = rootView.findViewById(R.id.choose_setting);
		settingView = rootView.findViewById(R.id.search_setting);
		chooseSettingView.setOnClickListener(this);
		// setListener also makes the panel check VIP status and request the stored preference, so
		// building this view already sends that request.
		settingView.setListener(this);
		// The panel starts hidden and is shown only through the choose_setting toggle.
		settingView.setVisibility(GONE);

		recyclerView = rootView.findViewById(R.id.recyclerview);
		adapter = new QuickAdapter();

		loadingDialog = new LoadingDialog(getContext());
		loadingDialog.setMessage("加载中");


		layoutManager = new LinearLayoutManager(rootView.getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// Inflated against the RecyclerView without attaching, so it gets the parent's layout
		// params before being added as an adapter header.
		headerBanner = (Banner) LayoutInflater
			.from(rootView.getContext())
			.inflate(R.layout.recommend_header,recyclerView,false);

		// BannerImageLoader expects every banner entry to be a BannerModel.BannersBean.
		headerBanner.setImageLoader(new BannerImageLoader());
		headerBanner.setBannerStyle(1);

		footerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.recommend_footer,recyclerView,false);

		vipContainer = footerView.findViewById(R.id.vip_container);
		this.normalContainer = footerView.findViewById(R.id.normal_container);

		footerDescText = footerView.findViewById(R.id.footer_recommend_desc);
		updateFooter();

		this.vipContainer.setOnClickListener(this);

		ViewAutoTracker.track(footerView.findViewById(R.id.buy_vip_button1));
		ViewAutoTracker.track(footerView.findViewById(R.id.buy_vip_button2));

		footerView.findViewById(R.id.buy_vip_button1).setOnClickListener(this);
		footerView.findViewById(R.id.buy_vip_button2).setOnClickListener(this);
		// Header and footer are held by the adapter apart from getData, so refresh's empty check
		// ignores them.
		adapter.addFooterView(footerView);
		adapter.addHeaderView(headerBanner);

		adapter.openLoadAnimation();
		recyclerView.setVisibility(GONE);
	}

	public void refresh() {
		LogUtil.log("occcc", "refresh: ");

		// The loading dialog appears only while no users are listed, so refreshes over existing
		// data run without blocking the screen.
		if (ListUtils.isEmpty(adapter.getData())){
			loadingDialog.show();
		}
		// Banner and VIP-status requests run independently; neither waits on the other, and their
		// callbacks may arrive in either order.
		ApiClient.getInstance().create(AuthService.class)
			.getBanners()
			.enqueue(new BannerCallback(this));

		ApiClient.getInstance().create(AuthService.class)
			.getVipStatus()
			.enqueue(new VipStatusCallback(this));
		// One listener per view: a refresh while attached does not add a second.
		UserManager.getInstance().removeListener(userInfoListener);
		UserManager.getInstance().addListener(userInfoListener);
	}


	public class BannerImageLoader extends ImageLoader {

		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			// The path object is cast, not converted, so any other type in the banner list throws
			// ClassCastException here.
			AvatarLoader.load(((BannerModel.BannersBean) path).getImg_url(),imageView,R.drawable.img_holder);
		}
	}

	public class QuickAdapter extends BaseQuickAdapter<RecommendUserInfo, BaseViewHolder> {

		public QuickAdapter() {
			super(R.layout.recommend_item);
		}

		@Override
		protected void convert(BaseViewHolder helper, RecommendUserInfo item) {
			// setVisible switches between VISIBLE and INVISIBLE, so hidden badges keep their
			// space; the photo count shows only above one photo and the moment count only above
			// zero.
			helper.setText(R.id.name,item.getNickname())
				.setText(R.id.location_desc,String.format("%s %s",item.getProvince(),item.getCity()))
				.setText(R.id.photo_num,"" + item.getPhoto_num())
				.setText(R.id.moment_num,"" + item.getMoment_total())
				.setText(R.id.text_count,"" + item.getWord_total())
				.setText(R.id.top_desc,item.getExt() + "")
				.setText(R.id.school,String.format("%s %s",item.getSchool(),Constant.EDUCATION_LEVEL.get(item.getEducation())))
				.setVisible(R.id.super_like_container,item.isSuper_like_me())
				.setVisible(R.id.vip_icon,item.isIs_vip())
				.setVisible(R.id.photo_num_container,item.getPhoto_num() > 1)
				.setVisible(R.id.moment_num_container,item.getMoment_total() > 0)
				.setGone(R.id.top_desc,!TextUtils.isEmpty(item.getExt()))
				.setVisible(R.id.divider,true)
				.setOnClickListener(R.id.root,new UserClickListener(this, item));

			ViewGroup detailContainer = helper.getView(R.id.detail_container);
			// Rows are reused, so the previous item's detail views are cleared before new ones are
			// added.
			detailContainer.removeAllViews();
			List<String> details = new ArrayList<>();
			// Zero age or stature and empty horoscope or profession are left out, so only known
			// facts are listed.
			if (item.getAge() != 0){
				details.add(item.getAge() + "岁");
			}
			if (!TextUtils.isEmpty(item.getHoroscope())){
				details.add(item.getHoroscope());
			}
			if (item.getStature() != 0){
				details.add(item.getStature() + "cm");
			}
			if (!TextUtils.isEmpty(item.getProfession())){
				details.add(item.getProfession());
			}
			for (int i = 0 ; i< details.size();i++){
				View divider = new View(detailContainer.getContext());
				divider.setBackgroundColor(detailContainer.getContext().getResources().getColor(R.color.divider_color));
				// Each divider is a qb_px_1 wide, full-height line with qb_px_8 margins on both
				// sides.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_1),LinearLayout.LayoutParams.MATCH_PARENT);
				params.leftMargin = detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_8);
				params.rightMargin = detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_8);
				// Dividers go only between entries, e.g. three details give three text views and
				// two dividers.
				if (i != 0){
					detailContainer.addView(divider,params);
				}

				TextView textView = new TextView(detailContainer.getContext());
				textView.setText(details.get(i));
				textView.setTextColor(detailContainer.getContext().getResources().getColor(R.color.text_999999));
				// The dimension is already in pixels, so the size is set in PX units to avoid a
				// second scaling.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_13));
				detailContainer.addView(textView);
			}
			AvatarLoader.load(item.getAvatar_url(),helper.getView(R.id.image),R.drawable.img_holder);
		}


	}
}
