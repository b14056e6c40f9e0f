/*
 * Lists the profile fragment's menuItems in a RecyclerView. The adapter reads the fragment's list
 * on every count and bind, so any change to that list needs a matching notify call. Each row is a
 * UserProfileItemView bound to its item, tagged with the item's type and wired to open the item's
 * url.
 */
package com.talvavia.ivy.moudle.home;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import base.common.core.Router;
import lib.app.core.UserManager;

/**
 * The profile tab's menu, one item view per entry, each tagged with its kind so that labels can
 * find it.
 */
class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final UserProfileFragment fragment;

    MenuAdapter(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass, because ViewHolder is abstract and the row
        // needs no extra fields.
        return new RecyclerView.ViewHolder(new UserProfileItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileMenuItem item = fragment.menuItems.get(position);
        UserProfileItemView view = (UserProfileItemView) holder.itemView;
        view.bind(item);
        view.setTag(item.type);
        // Only type 3 passes the signed-in uid under the key uid; for other types the key is null
        // and the uid is still passed as the value.
        view.setOnClickListener(v -> Router.open(v.getContext(), item.url, item.type == 3 ? "uid" : null, UserManager.getInstance().getUid()));
    }

    @Override
    public int getItemCount() {
        return fragment.menuItems.size();
    }
}
