/*
 * Shows text folded to foldLine lines with a clickable unfold label, and toggles to the full text
 * with a fold label. The setText override stores text set from outside in originalText. The next
 * onDraw calls updateText, which measures the text with StaticLayout and builds a collapsed or
 * expanded SpannableString. updateText pushes that string back through setText with updating set,
 * so originalText keeps the source. mDrawn stops the rebuild on later draws until new text or a
 * span click clears it, and cachedText can replace the rebuild after a truncation.
 */
package com.talvavia.ivy.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class ShowMoreTextView extends AppCompatTextView {

    //文本内容
    public String originalText;

    //添加的结尾符
    public String ellipsize = "...";

    //点击展开的文本
    public String unfoldText = "查看全部";

    //点击收起文本
    public String foldText = "收缩";

    //点击span颜色
    public int foldColor;

    //是否是普通的TextView
    public boolean normalTextView = false;

    //收起span的点击监听
    public OnFoldClickListener folderSpanClickListener;

    //收起span的点击事件
    public final ClickableSpan clickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            expanded = !expanded;
            // Clearing mDrawn and the cache makes the next onDraw rebuild the text for the new state.
            mDrawn = false;
            cachedText = null;
            invalidate();
            // The listener receives the new state, which is true right after expanding.
            if (null != folderSpanClickListener) folderSpanClickListener.onFoldClick(expanded);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the label span is styled: it takes foldColor and drops the default link
            // underline.
            ds.setColor(foldColor);
            ds.setUnderlineText(false);
        }
    };

    //是否展开全文
    public boolean expanded = false;

    //是否已经绘制
    public boolean mDrawn = false;

    //是否正在更新数据
    public boolean updating = false;

    //收起全文时显示的行数
    public int foldLine = 6;

    /**
     * These copy the values given to setLineSpacing, so createLayout measures with the same
     * spacing the view draws with.
     */
    public float lineSpacingMultiplier = 1;

    public float lineSpacingExtra = 0;

    /**
     * When true, expanded is ignored and the collapsed form is always built.
     */
    public boolean forbidFold = false;

    /**
     * Set once a built text has been applied; together with truncated and cachedText it allows
     * cache reuse.
     */
    public boolean textApplied = false;

    /**
     * Only ever set to true, by truncateToFit when it has to shorten the text.
     */
    public boolean truncated = false;

    public SpannableString cachedText;

    /**
     * Off by default; setCanCache turns on reuse of cachedText in updateText.
     */
    public boolean canCache = false;


    public ShowMoreTextView(Context context) {
        super(context);
    }

    public ShowMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //更新折叠文本
        if (!mDrawn && !normalTextView) {
            updateText();
        }
        super.onDraw(canvas);
        // Later draws skip the rebuild from here on. Clearing updating makes any setText after
        // this draw count as outside text again.
        mDrawn = true;
        updating = false;
    }

    public final void updateText() {
        // Reuses the last built text only after a truncation, and only while the shown text still
        // exceeds foldLine; a fold click or new text clears it.
        if (canCache && textApplied && truncated && getLineCount() > foldLine && cachedText != null) {
            setUpdateText(cachedText);
            return;
        }

        final String text = originalText;
        SpannableString spanned;

        if (forbidFold) {
            spanned = buildCollapsedText(text);
        } else if (expanded) {
            spanned = buildExpandedText(text);
        } else {
            spanned = buildCollapsedText(text);
        }

        cachedText = spanned;
        setUpdateText(spanned);
    }

    private void setUpdateText(CharSequence text) {
        // updating tells the setText override that this text was built here, so originalText keeps
        // the unmodified source and not the truncated or label-appended copy.
        updating = true;
        setText(text);
        textApplied = true;
    }

    public final Layout createLayout(String text) {
        // Width is the view width minus horizontal padding, so the measurement matches what is
        // drawn only once the view has been laid out.
        return new StaticLayout(
                text,
                getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier,
                lineSpacingExtra,
                false);
    }

    public final SpannableString buildCollapsedText(String text) {
        final Layout fullLayout = createLayout(text + unfoldText);
        // Text that fits with the unfold label appended is shown as it is, with no label or span.
        if (fullLayout.getLineCount() <= foldLine) {
            return new SpannableString(text);
        }

        // truncateToFit returns text ending in ellipsize plus unfoldText, so the span range below
        // covers exactly the trailing label.
        text = truncateToFit(text);
        final SpannableString spanned = new SpannableString(text);
        final int start = text.length() - unfoldText.length();
        final int end = text.length();

        spanned.setSpan(
                clickSpan,
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanned;
    }

    public final SpannableString buildExpandedText(String text) {
        final String fullText = text + foldText;

        final Layout fullLayout = createLayout(fullText);
        // Text that fits within foldLine gets no fold label, so it cannot be collapsed again.
        if (fullLayout.getLineCount() <= foldLine) {
            return new SpannableString(text);
        }

        // For example, 100 characters of text plus the two-character foldText 收缩 gives a span from
        // 100 to 102.
        final int start = fullText.length() - foldText.length();
        final int end = fullText.length();
        final SpannableString spanned = new SpannableString(fullText);

        spanned.setSpan(
                clickSpan,
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanned;
    }

    // 逐步截短原文，直到加上结尾符和展开文本后不超过折叠行数
    public final String truncateToFit(String text) {
        final String fullText = text + ellipsize + unfoldText;
        final Layout layout = createLayout(fullText);
        final int lineCount = layout.getLineCount();
        // Base case: the shortened text is returned with ellipsize and unfoldText already
        // appended.
        if (lineCount <= foldLine) return fullText;
        // getLineEnd(foldLine) is the end offset of the first line past the fold. With foldLine 6,
        // line index 6 ending at 140 and a 200-character text, maxLine is 140 and the recursion
        // runs on the first 139 characters until the result fits.
        int maxLine = layout.getLineEnd(foldLine);
        if (text.length() < maxLine) maxLine = text.length();
        truncated = true;
        String tempString = text.substring(0, maxLine - 1);
        char last = tempString.charAt(tempString.length() - 1);
        // If the character just before the cut is a high surrogate, one more character is dropped
        // so a surrogate pair is never split.
        if (isHighSurrogate(last)) maxLine--;
        return truncateToFit(text.substring(0, maxLine - 1));
    }

    /**
     * 设置添加的结尾符
     */
    public void setEllipsize(String ellipsize) {
        this.ellipsize = ellipsize;
    }

    /**
     * 设置仅作为一个普通TextView展示
     */
    public void setIsNormalTextView(boolean normalTextView) {
        this.normalTextView = normalTextView;
    }

    /**
     * 设置行间距
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    /**
     * 是否禁用折叠全文策略
     */
    public void setForbidFold(boolean forbidFold) {
        this.forbidFold = forbidFold;
    }

    /**
     * 更新显示的文本内容
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Outside text is recorded when not updating, or when nothing is stored yet. Changed text
        // clears cachedText, while identical text keeps it.
        if (TextUtils.isEmpty(originalText) || !updating) {
            mDrawn = false;
            if (!String.valueOf(text).equals(originalText)) cachedText = null;
            originalText = String.valueOf(text);
        }
        super.setText(text, type);
    }

    public void setFolderSpanClickListener(OnFoldClickListener listener) {
        this.folderSpanClickListener = listener;
    }

    /**
     * 折叠要显示的行
     */
    public void setFoldLine(int fold) {
        // This does not clear mDrawn or request a redraw, so the new count applies from the next
        // rebuild, for example after setText.
        this.foldLine = fold;
    }

    /**
     * 设置点击展开的文本
     */
    public void setUnfoldText(String content) {
        this.unfoldText = content;
    }

    /**
     * 设置点击收起的文本
     */
    public void setFoldText(String content) {
        this.foldText = content;
    }

    /**
     * 点击部分的文本颜色
     */
    public void setFoldColor(int color) {
        this.foldColor = color;
    }

    public void setCanCache(boolean cache) {
        this.canCache = cache;
    }

    public interface OnFoldClickListener {
        void onFoldClick(boolean isExpand);
    }

    public static boolean isHighSurrogate(char c) {
        // Same range as Character.isHighSurrogate: U+D800 to U+DBFF.
        return '\ud800' <= c && '\udbff' >= c;
    }
}
