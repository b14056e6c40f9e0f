/*
 * Shows a paged, two-column grid of users the current user likes. Each load requests the page at
 * cursor and hands the response to MyLikeCallback together with this fragment. cursor, adapter,
 * loadMoreFooter and shownUserIds are package-visible, and this class never changes cursor or
 * shownUserIds itself.
 */
package com.talvavia.ivy.moudle.like;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;

import com.talvavia.ivy.R;

import java.util.HashSet;
import java.util.Set;

public class MyLikeFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    MyLikeAdapter adapter;

    private View emptyView;
    LoadMoreFooterView loadMoreFooter;

    /**
     * Starts at 0 for the first page. Nothing here resets it, so a later onStart requests whatever
     * page cursor then holds.
     */
    long cursor = 0;

    Set<Long> shownUserIds = new HashSet<>();

    private void loadData() {
        ApiClient.getInstance().create(AuthService.class).getMyLikes(cursor).enqueue(new MyLikeCallback(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.like_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, reusing the current cursor.
        loadData();
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);


        recyclerView = root.findViewById(R.id.recyclerview);
        emptyView = root.findViewById(R.id.empty);

        adapter = new MyLikeAdapter();

        // Two columns, which matches the even/odd margin and gravity logic in MyLikeAdapter.
        layoutManager = new GridLayoutManager(root.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MyLikeScrollListener(this));
        // Load-more uses the same request as onStart; only the cursor value decides which page
        // comes back.
        adapter.setOnLoadMoreListener(() -> loadData(), recyclerView);
        loadMoreFooter = new LoadMoreFooterView("去首页再看看吧");
        adapter.setLoadMoreView(loadMoreFooter);
    }

    /**
     * Shows exactly one of the list and the empty view.
     */
    final void updateEmptyState(boolean isEmpty) {
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }
}
