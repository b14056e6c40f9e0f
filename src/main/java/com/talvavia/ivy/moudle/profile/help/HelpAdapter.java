/*
 * Flattens the help groups into one list of rows. Each group's title is followed by its questions,
 * and titles and questions use different layouts. Tapping a question starts HelpDetailActivity
 * with that question.
 */
package com.talvavia.ivy.moudle.profile.help;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.profile.help.HelpItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The help groups, each title followed by its questions; a question opens its answer.
 */
class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.RowHolder> {
    /** A group's title (String) or a question (ItemsBean), in the order shown. */
    private final List<Object> rows = new ArrayList<>();

    /**
     * Rebuilds the rows but does not notify, so callers must call notifyDataSetChanged, as
     * HelpListCallback does. Example: groups A:[q1,q2] and B:null give the rows A, q1, q2, B.
     */
    void setData(List<HelpItem> groups) {
        rows.clear();
        // A null list leaves the adapter empty rather than keeping the old rows.
        if (groups == null) {
            return;
        }
        for (HelpItem group : groups) {
            rows.add(group.getTitle());
            if (group.getItems() != null) {
                rows.addAll(group.getItems());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means a title and 1 a question. This must match the layout choice in
        // onCreateViewHolder and the cast in onBindViewHolder.
        return rows.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.help_group_item : R.layout.help_question_item;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof String) {
            holder.text.setText((String) row);
            // Titles take no clicks. The listener is cleared explicitly so no stale listener stays
            // on the view.
            holder.itemView.setOnClickListener(null);
            return;
        }
        HelpItem.ItemsBean question = (HelpItem.ItemsBean) row;
        holder.text.setText(question.getQ());
        // The question bean travels as the "data" extra, so it must be Serializable or Parcelable
        // for this putExtra overload.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), HelpDetailActivity.class).putExtra("data", question)));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Both layouts must contain a TextView with id title, because each holder looks up only that
     * view.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.title);
        }
    }
}
