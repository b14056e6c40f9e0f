/*
 * Supplies the library's load-more row from one layout. The library shows the loading, failure or
 * end view by the ids returned here, and this class writes the end text on each bind.
 */
package com.talvavia.ivy.moudle.like;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.talvavia.ivy.R;

/**
 * The row under a paged list: "加载中…" while a page loads, the given text at the end.
 */
public class LoadMoreFooterView extends LoadMoreView {
    /**
     * Mutable through setEndText. A new value appears only on the next bind, because convert is
     * what writes it into the view.
     */
    private String endText;

    public LoadMoreFooterView(String endText) {
        this.endText = endText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // The super call runs first to set up the row's load state, then the end text is written
        // on every bind.
        super.convert(holder);
        holder.setText(R.id.load_end_text, endText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.load_more_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        // The end view is the text view itself, so the end state is exactly the endText line.
        return R.id.load_end_text;
    }
}
