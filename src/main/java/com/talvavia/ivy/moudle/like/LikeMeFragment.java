/*
 * Shows who liked the current user, in one of two modes chosen on every load from the user's VIP
 * flag. Non-VIP users get a preview: a count and up to four blurred photos, requested through
 * getLikeMePreview. VIP users get a paged, filterable list, requested through getLikeMeList using
 * cursor and the filter fields. Requests are answered through callback objects that receive this
 * fragment. shownUserIds removes users repeated across pages. The filter fields are
 * package-visible and never assigned here. refresh relabels the filter buttons and reloads from
 * the first page.
 */
package com.talvavia.ivy.moudle.like;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import lib.app.core.UserManager;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import app.common.base.util.collection.ListUtils;
import lib.app.core.util.view.ViewAutoTracker;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.Constant;
import com.talvavia.ivy.model.like.LikeMeList;
import com.talvavia.ivy.model.like.LikeMePreview;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.CircleImageView;
import com.talvavia.ivy.widget.ClickHandler;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LikeMeFragment extends BaseFragment {
    private View normalView;
    private LinearLayout photoContainer;
    private TextView countText;
    private View vipIcon;
    private View inviteButton;
    private View openButton;
    private View emptyView;
    private View vipView;
    private TextView ageFilter;
    private TextView cityFilter;
    private TextView heightFilter;
    private TextView schoolFilter;

    UserInfo userInfo;

    /**
     * Paging position sent with each VIP list request. It is reset to 0 on refresh and replaced by
     * the server's cursor in showList.
     */
    private long cursor;

    String keyword;
    /**
     * A value of 0 means no filter. Only ageMin and heightMin are tested, so a nonzero max with a
     * zero min counts as unfiltered.
     */
    int ageMin;
    int ageMax;
    int heightMin;
    int heightMax;
    int educationFilter;
    String city;

    private RecyclerView recyclerView;
    private MyLikeAdapter adapter;

    private LoadMoreFooterView loadMoreFooter;

    /**
     * Uids already handed to the adapter. Rebuilt on each refresh and used to skip duplicates in
     * later pages.
     */
    private Set<Long> shownUserIds = new HashSet<>();

    private ClickHandler clickListener = new LikeMeClickListener(this);

    /**
     * Decides whether showList may explain a shortfall between the server's total and the rows
     * shown. With filters active, the two counts are not comparable.
     */
    private boolean hasFilters() {
        return ageMin != 0 || !TextUtils.isEmpty(city) || heightMin != 0 || educationFilter != 0;
    }

    final void refresh() {
        applyFilterLabels();
        loadData(true);
    }

    /**
     * Only active filters get a new label, the theme colour and the selected arrow; inactive
     * labels are left as they are. Example: ageMin 20 and ageMax 30 label the age button "20-30".
     * The arrow's bounds are set explicitly because setCompoundDrawables uses them as-is.
     */
    private void applyFilterLabels() {
        int theme = getResources().getColor(R.color.theme);
        Drawable selectedDrawable = getResources().getDrawable(R.drawable.icon_dropdown_selected);
        int iconWidth = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        int iconHeight = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        selectedDrawable.setBounds(0,0, iconWidth, iconHeight);
        if (ageMin != 0){
            ageFilter.setText(String.format("%s-%s", ageMin, ageMax));
            ageFilter.setTextColor(theme);
            ageFilter.setCompoundDrawables(null, null, selectedDrawable, null);
        }
        if (!TextUtils.isEmpty(city)){
            cityFilter.setText(city);
            cityFilter.setTextColor(theme);
            cityFilter.setCompoundDrawables(null,null, selectedDrawable, null);
        }
        if (heightMin != 0){
            heightFilter.setText(String.format("%s-%s", heightMin, heightMax));
            heightFilter.setTextColor(theme);
            heightFilter.setCompoundDrawables(null,null, selectedDrawable, null);
        }
        if (educationFilter != 0){
            schoolFilter.setText(Constant.CRITERIA_EDUCATION.get(educationFilter));
            schoolFilter.setTextColor(theme);
            schoolFilter.setCompoundDrawables(null, null, selectedDrawable, null);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.like_me_fragment, container, false);
    }

    /**
     * Each start reloads from the first page, so returning to the screen replaces the list rather
     * than appending.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadData(true);
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        normalView = root.findViewById(R.id.like_me_normal);
        photoContainer = root.findViewById(R.id.like_me_photo_container);
        countText = root.findViewById(R.id.like_me_num);
        vipIcon = root.findViewById(R.id.vip_icon);
        inviteButton = root.findViewById(R.id.invite);
        openButton = root.findViewById(R.id.open);
        ViewAutoTracker.track(openButton);

        inviteButton.setOnClickListener(clickListener);
        openButton.setOnClickListener(clickListener);


        emptyView = root.findViewById(R.id.empty);
        vipView = root.findViewById(R.id.like_me_vip);

        ageFilter = root.findViewById(R.id.choose_age);
        cityFilter = root.findViewById(R.id.choose_city);
        heightFilter = root.findViewById(R.id.choose_height);
        schoolFilter = root.findViewById(R.id.choose_school);
        recyclerView = root.findViewById(R.id.recyclerview);

        ageFilter.setOnClickListener(clickListener);
        cityFilter.setOnClickListener(clickListener);
        heightFilter.setOnClickListener(clickListener);
        schoolFilter.setOnClickListener(clickListener);

        recyclerView = root.findViewById(R.id.recyclerview);

        adapter = new MyLikeAdapter();


        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LikeMeScrollListener(this));
        // Load-more keeps the current cursor (isRefresh false), so each scroll to the end asks for
        // the next page.
        adapter.setOnLoadMoreListener(() -> loadData(false), recyclerView);

        loadMoreFooter = new LoadMoreFooterView("没有更多人了");
        adapter.setLoadMoreView(loadMoreFooter);
    }


    final void updateEmptyState(boolean isEmpty) {
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * User info is read again on every call, so a change in VIP status switches mode on the next
     * load. Only a refresh resets the cursor. The preview request takes neither cursor nor
     * filters.
     */
    final void loadData(boolean isRefresh) {
        userInfo = UserManager.getInstance().getUserInfo();

        if (isRefresh) {
            cursor = 0;
        }
        if (userInfo.isIs_vip()) {
            normalView.setVisibility(View.GONE);
            vipView.setVisibility(View.VISIBLE);
            ApiClient.getInstance().create(AuthService.class).getLikeMeList(cursor, ageMin, ageMax, heightMin, heightMax, educationFilter, city)
                    .enqueue(new LikeMeVipCallback(this, isRefresh));
        } else {
            normalView.setVisibility(View.VISIBLE);
            vipView.setVisibility(View.GONE);
            ApiClient.getInstance().create(AuthService.class).getLikeMePreview()
                    .enqueue(new LikeMeNormalCallback(this));
        }
    }

    /**
     * Old photos are removed first so repeated loads don't stack avatars. The highlighted span
     * starts at index 2 because the fixed prefix before the count is two characters. Example: a
     * total of 5 gives countStr "5人", and indices 2 to 4 cover exactly "5人". With no likes, photos
     * and count are hidden and the VIP icon's vertical margins are enlarged.
     */
    final void showPreview(LikeMePreview data) {
        photoContainer.removeAllViews();
        if (data.getTotal() > 0) {
            photoContainer.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);

            String countStr = (data.getTotal()) + "人";
            SpannableString ss = new SpannableString(String.format("共有%s喜欢我", countStr));

            int color = getResources().getColor(R.color.ff6c6c);

            ss.setSpan((new ForegroundColorSpan(color)), 2, 2 + countStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan((new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_20))), 2, 2 + countStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            countText.setText(ss);



            // The i <= 3 bound caps the row at four photos (indices 0 to 3), even when the list is
            // longer.
            for (int i = 0; i < data.getList().size() && i <= 3; i++) {
                CircleImageView item = new CircleImageView(getContext());

                Glide.with(getContext()).load(data.getList().get(i))
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(10)))
                        .into(item);

                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.qb_px_39),
                        getResources().getDimensionPixelSize(R.dimen.qb_px_39));

                // Only photos after the first get a left gap, so the row starts flush with the
                // container.
                if (i != 0){
                    itemLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
                } else{
                    itemLayoutParams.leftMargin = 0;
                }
                photoContainer.addView(item, itemLayoutParams);
            }


        } else {
            photoContainer.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vipIcon.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_48);
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_48);
        }

    }

    /**
     * A refresh replaces the adapter's data with the page and rebuilds shownUserIds from it. An
     * append keeps only users not yet shown. Either way, an empty result ends loading. The end
     * text reports the gap between the server's count and the rows shown, but only when no filters
     * are set. Example: like_me_num 12 with 9 rows gives "3位用户已注销…". With no gap, or with filters,
     * the end text is empty.
     */
    final void showList(@NonNull LikeMeList data, boolean isRefresh) {
        normalView.setVisibility(View.GONE);
        vipView.setVisibility(View.VISIBLE);

        cursor = data.getCursor();

        List<UserInfo> users = new ArrayList<>();

        if (isRefresh) {
            users = data.getLike_me_list();
            adapter.replaceData(data.getLike_me_list());
            shownUserIds.clear();
            for(UserInfo userInfo: data.getLike_me_list()){
                shownUserIds.add(userInfo.getUid());
            }
        } else {
            for(UserInfo userInfo: data.getLike_me_list()){
                if(shownUserIds.contains(userInfo.getUid())){
                    continue;
                }
                users.add(userInfo);
                shownUserIds.add(userInfo.getUid());
            }
            adapter.addData(users);
        }

        if(users.size() > 0){
            adapter.loadMoreComplete();
        } else{
            int shownCount = adapter.getData().size();
            int displaySize = data.getLike_me_num();

            if (shownCount < displaySize && !hasFilters()){
                loadMoreFooter.setEndText(String.format("%s位用户已注销，可能已经找到了心仪的Ta~", displaySize - shownCount));
            } else{
                loadMoreFooter.setEndText("");
            }

            adapter.loadMoreEnd();
        }

        // Runs after every page, so an empty first page swaps the list for the empty view.
        updateEmptyState(ListUtils.isEmpty(adapter.getData()));
    }
}
