/*
 * Shows a list of moments under a profile header, either the feed of liked users (uid 0) or one
 * user's moments. The uid comes from the host activity's intent in onViewCreated. Every onStart
 * and load-more request goes through loadMoments, which fetches the next page and refreshes the
 * header. Paging state is lastId for the feed and the adapter's item count for a single user.
 * Results can be passed through filterDuplicates, whose seenIds last for the fragment's life. Rows
 * show times relative to now, and report and delete actions go out through reportMoment and
 * confirmDelete.
 */
package com.talvavia.ivy.moudle.moment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import base.common.core.Router;
import lib.app.core.UserManager;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import shared.common.core.util.TimeUtils;
import base.common.core.util.image.AvatarLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.model.user.UserMoment;
import com.talvavia.ivy.moudle.album.BrowseImageActivity;
import com.talvavia.ivy.moudle.like.LoadMoreFooterView;
import com.talvavia.ivy.moudle.report.ReportInfo;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.Dialog.AlertDialogView;
import com.talvavia.ivy.widget.HeadIconView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MomentFragment extends Fragment {
    private RecyclerView momentList;
    private int page = 1;
    MomentAdapter momentAdapter;
    long uid;
    HeadIconView headIcon;
    TextView nameText;
    TextView descText;
    private Button publishButton;
    /**
     * Count shown in the header text by updateCountText.
     */
    int momentCount = 0;
    private ClickHandler publishClickListener = new PublishClickListener(this);
    /**
     * Feed cursor sent to getLikedMoments; it starts at 0.
     */
    int lastId;
    /**
     * Ids already returned, kept across pages so that filterDuplicates drops repeats.
     */
    Set<Integer> seenIds = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.moment_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after onViewCreated has built the adapter, so returning to the
        // screen requests data and refreshes the header again.
        loadMoments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        momentList = view.findViewById(R.id.moment_cells);

        View header = LayoutInflater.from(getContext()).inflate(R.layout.moment_header, null);
        headIcon = header.findViewById(R.id.head_icon);
        nameText = header.findViewById(R.id.name);
        descText = header.findViewById(R.id.desc);
        publishButton = header.findViewById(R.id.publish);
        publishButton.setOnClickListener(publishClickListener);

        momentAdapter = new MomentAdapter();
        momentList.setAdapter(momentAdapter);
        momentAdapter.setHeaderView(header);
        if (getActivity() != null && getActivity().getIntent() != null) {
            // The "uid" extra must be stored as a Long for this cast; MessageFragment passes 0L.
            // Without an activity or intent, uid stays 0, which selects the liked feed.
            uid = (long) getActivity().getIntent().getSerializableExtra("uid");
        }
        momentAdapter.setOnLoadMoreListener(this::loadMoments, momentList);
        momentAdapter.setLoadMoreView(new LoadMoreFooterView("没有更多动态了"));
    }

    class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public PhotoAdapter() {
            super(R.layout.moment_image);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            AvatarLoader.load(item, helper.getView(R.id.moment_image));
            helper.setOnClickListener(R.id.moment_image, new PhotoClickListener(this, item));
        }
    }


    class MomentAdapter extends BaseQuickAdapter<UserMoment.ListBean, BaseViewHolder> {
        public MomentAdapter() {
            super(R.layout.moment_cell);
        }

        MomentFragment fragment() {
            return MomentFragment.this;
        }

        /**
         * Create time is in seconds and is scaled to milliseconds for formatTime. setGone(id,
         * true) shows a view: the content only when non-empty, the large image for exactly one
         * photo, the grid for more than one, and neither for zero photos.
         */
        @Override
        protected void convert(BaseViewHolder helper, UserMoment.ListBean item) {
            helper.setText(R.id.name, item.getNickname())
                    .setGone(R.id.vip_icon, item.isIs_vip())
                    .setText(R.id.submit_time, formatTime(item.getCreate_time() * 1000L))
                    .setGone(R.id.moment_content, !TextUtils.isEmpty(item.getContent()))
                    .setText(R.id.moment_content, item.getContent())
                    .setGone(R.id.moment_large_image, item.getPhotos().size() == 1)
                    .setGone(R.id.moment_image_container, item.getPhotos().size() > 1)
                    .setOnClickListener(R.id.moment_large_image, view -> {
                        VdsAgent.lambdaOnClick(view);
                        BrowseImageActivity.startSingle(MomentFragment.this.getContext(), item.getPhotos().get(0));
                    }).setOnClickListener(R.id.name, v -> {
                VdsAgent.lambdaOnClick(v);
                Router.open(MomentFragment.this.getContext(), "ivylove://user_detail", "target_uid", item.getUid());
            }).setOnClickListener(R.id.moment_more, new MoreClickListener(this, item));
            HeadIconView headIconView = helper.getView(R.id.head_icon);
            headIconView.bindUser(item);
            RecyclerView momentImageContainer = helper.getView(R.id.moment_image_container);
            // A fresh PhotoAdapter is set on each bind, so a recycled grid never keeps the
            // previous moment's photos.
            BaseQuickAdapter adapter = new PhotoAdapter();
            momentImageContainer.setAdapter(adapter);
            adapter.replaceData(item.getPhotos());
            if (item.getPhotos().size() == 1) {
                AvatarLoader.load(item.getPhotos().get(0), helper.getView(R.id.moment_large_image));
            }
        }
    }

    private void loadLikedMoments() {
        ApiClient
                .getInstance()
                .create(AuthService.class)
                .getLikedMoments(lastId)
                .enqueue(new LikedMomentsCallback(this));
    }

    /**
     * uid 0 or the signed-in uid shows the user's own profile from cached user info at once, and
     * only uid 0 also refetches it through SelfInfoCallback. Any other uid fetches that user's
     * info from the server instead.
     */
    private void refreshProfile() {
        if (uid == 0 || uid == UserManager.getInstance().getUid()) {
            publishButton.setVisibility(View.VISIBLE);

            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            nameText.setText(userInfo.getNickname());
            headIcon.bindUser(userInfo);


            if (uid == 0) {
                if (getActivity() != null)
                    getActivity().setTitle("动态");
                UserManager.getInstance().fetchUserInfo(new SelfInfoCallback(this));
            }else{
                if (getActivity() != null)
                    getActivity().setTitle("我的动态");
            }
        } else {
            ApiClient.getInstance().create(AuthService.class).getUserInfo(uid).enqueue(new UserInfoCallback(this));
        }
    }


    /**
     * The first-person wording is used only when uid equals the signed-in uid, so uid 0 gets the
     * other wording.
     */
    final void updateCountText() {
        String text;
        if (uid == UserManager.getInstance().getUid()) {
            text = String.format("我发布了%s条动态", momentCount);
        } else {
            text = String.format("TA发布了%s条动态", momentCount);
        }
        descText.setText(text);
    }

    private void loadUserMoments() {
        // The page size is fixed at 10: 0 loaded items request page 1, 20 request page 3, and 15
        // request page 2 again, whose repeats filterDuplicates can remove.
        int page = momentAdapter.getData().size() / 10 + 1;
        ApiClient
                .getInstance()
                .create(AuthService.class)
                .getUserMoments(uid, page, 10)
                .enqueue(new UserMomentsCallback(this));
    }

    // uid 0 shows the feed of liked users, otherwise the moments of that user.
    private void loadMoments() {
        if (uid == 0) {
            loadLikedMoments();
        } else {
            loadUserMoments();
        }
        // refreshProfile runs on every call, including each load-more.
        refreshProfile();
    }

    /**
     * Keeps the first occurrence of each id, both within this list and across earlier calls.
     * Example: with seenIds {3}, ids [3,4,4] return only the first 4, and seenIds becomes {3,4}.
     */
    public List<UserMoment.ListBean> filterDuplicates(List<UserMoment.ListBean> moments) {
        List<UserMoment.ListBean> noRepeat = new ArrayList<>();
        for (UserMoment.ListBean inner : moments) {
            if (!seenIds.contains(inner.getId())) {
                noRepeat.add(inner);
            }
            seenIds.add(inner.getId());
        }
        return noRepeat;
    }

    // Times more than ten minutes in the future are shown as a full date.
    private String formatTime(long time) {
        long now = System.currentTimeMillis();
        // delta is in whole seconds, and a positive value means the time is in the past.
        long delta = (now - time) / 1000;
        String value;
        if (delta < -600) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return f.format(time);
        } else if (delta < 600) {
            return "刚刚";
        } else if (delta < 60 * 60) {
            // Example: a delta of 1500 gives 25 minutes; a delta of 7200 on the same day gives 2
            // hours in the branch below.
            value = String.format("%s分钟前", (int) (delta / 60f));
        } else if (TimeUtils.isToday(time)) {
            value = String.format("%s小时前", (int) (delta / 60f / 60f));
        } else if (TimeUtils.isYesterday(time)) {
            value = "昨天 " + new SimpleDateFormat("HH:mm").format(time);
        } else if (TimeUtils.isThisYear(time)) {
            SimpleDateFormat f = new SimpleDateFormat("MM-dd");
            return f.format(time);
        } else {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return f.format(time);
        }
        return value;
    }

    final void reportMoment(long momentId, String photoUrl, int tipOffType, long authorUid, String authorName) {
        // Opens the report route with the moment id, photo and tip-off type, plus the author as
        // the target.
        Router.open(getContext(), "ivylove://report", "report_info", new ReportInfo(momentId, photoUrl, tipOffType).withTarget(authorUid, authorName));
    }


    void confirmDelete(UserMoment.ListBean item) {
        AlertDialogView alertDialogView = new AlertDialogView(getContext());
        alertDialogView.setTitle("提示");
        alertDialogView.setMessage("确认删除当前动态吗");
        alertDialogView.setPositiveButton("确定");
        alertDialogView.setNegativeButton("取消");
        alertDialogView.setTitleSpacing(getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        alertDialogView.setMessageSpacing(getResources().getDimensionPixelSize(R.dimen.qb_px_14));
        // The deletion itself is handed to DeleteConfirmListener, which receives the item and the
        // user's answer.
        alertDialogView.setButtonListener(new DeleteConfirmListener(this, item));
        alertDialogView.show();
    }
}
