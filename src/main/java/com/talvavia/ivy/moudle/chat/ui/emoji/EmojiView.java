/*
 * Hosts a paged emoji keyboard: a ViewPager of EmojiGridView pages, a row of page dots, and
 * insertion into an attached EditText. init inflates the layout and reads fixed cell and dot sizes
 * plus the page count; setPanelHeight must then be called once to derive the vertical gaps, build
 * the pages with a filler view at each end, and build the dots. updatePanelHeight only re-lays out
 * those existing pages and dots. PageChangeListener keeps currentPage and the highlighted dot in
 * step with the pager, and EmojiItemClickListener uses currentPage to fetch the emoji text for a
 * tapped cell.
 */
package com.talvavia.ivy.moudle.chat.ui.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvavia.ivy.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiView extends LinearLayout {

    private LinearLayout dotsGroup;


    EmojiDataSource dataSource;
    EditText inputEdit;

    private ArrayList<ImageView> dots = new ArrayList<>();
    private ViewPager pager;

    private ArrayList<EmojiGridView> gridViews = new ArrayList<>();

    int cellSpacing;
    private int cellSize;
    private int dotSize;
    int dotsOffset;

    int panelHeight;

    Context context;

    public void setInputEdit(EditText inputEdit) {
        this.inputEdit = inputEdit;
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    private void buildDots(int pageCount){

        // Clears old dot views from the group before adding pageCount new ones.
        dotsGroup.removeAllViews();

        for(int i=0;i<pageCount;i++){
            ImageView dot = new ImageView(context);
            Drawable drawable = getResources().getDrawable(R.drawable.shape_circle_c3c3c3_7);
            // dotSize is read from the same drawable in init, so the sizes computed in
            // setPanelHeight before buildDots already use it.
            dotSize = drawable.getIntrinsicWidth();
            LinearLayout.LayoutParams layoutParams = new LayoutParams(dotSize,dotSize);
            int rightMargin = dpToPx(context,5);
            layoutParams.rightMargin = rightMargin;
            dot.setLayoutParams(layoutParams);
            dots.add(dot);
            //设置背景颜色
            if(i==0){
                dots.get(i).setBackgroundResource(R.drawable.shape_circle_9f9f9f_9);
            }else{
                dots.get(i).setBackgroundResource(R.drawable.shape_circle_c3c3c3_7);
            }
            dotsGroup.addView(dot);
        }

    }
    /**
     * Read once in init from the data source; setPanelHeight builds one grid per page, and
     * onPageSelected uses it to find the trailing filler at pageCount+1.
     */
    private int pageCount = 0 ;

    public void updatePanelHeight(int panelHeight){

        // Skips unchanged heights, and also any call made before setPanelHeight has set a nonzero
        // height, since no pages exist yet to re-lay out.
        if(this.panelHeight==panelHeight||this.panelHeight==0){
            return;
        }
        this.panelHeight = panelHeight;
        computeSizes();
        layoutDots();
        for(EmojiGridView gridView:gridViews){
            // Reuses cellSpacing as the row gap; the column gap inside each grid stays as setItems
            // computed it.
            gridView.layoutItems(cellSpacing);
        }

    }

    private void init(){
        LayoutInflater.from(context).inflate(R.layout.wp_emoji_view,this);
        pager = findViewById(R.id.wp_emoji_pager);
        dotsGroup = findViewById(R.id.wp_dots_group);
        dataSource = new EmojiDataSource();

        cellSize = dpToPx(context, 34);
        dotSize = getResources().getDrawable(R.drawable.shape_circle_c3c3c3_7).getIntrinsicWidth();

        pageCount = dataSource.getPageCount();
    }



    public EmojiView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void computeSizes(){

        // Four rows of cells plus the dot row take fixed space and the remainder is split into
        // five vertical gaps. Example: panelHeight 700, dotSize 20, cellSize 102 gives
        // (700-20-408)/5 = 54, so dotsOffset = 54+10+20 = 84.
        int availablePanelHeight = (panelHeight -dotSize-cellSize *4 /*一共4行*/);
        //除去dots后的布局高度
        cellSpacing = availablePanelHeight/5; //五个间隔
        //dot距布局底部，包括间隔+10
        dotsOffset = cellSpacing+10+dotSize;

    }


    public void setPanelHeight(int height){
        this.panelHeight = height;
        computeSizes();
        ArrayList<View> viewList = new ArrayList<>();
        ImageView leadingFiller = new ImageView(context);
        // Filler pages sit at index 0 and pageCount+1, so real pages are 1..pageCount;
        // onPageSelected moves the pager off either filler.
        viewList.add(leadingFiller);

        for(int i=0;i<pageCount;i++){
            List<String> items = dataSource.getItems(i);
            final EmojiGridView gridView = new EmojiGridView(context);
            // Four rows by seven columns; the row count must match the four rows assumed in
            // computeSizes.
            gridView.setItems(4,7,items,cellSize);

            gridView.layoutItems(cellSpacing);
            gridView.setOnImageClickListener(new EmojiItemClickListener(items));
            viewList.add(gridView);
            gridViews.add(gridView);
        }

        ImageView trailingFiller = new ImageView(context);
        viewList.add(trailingFiller);

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(viewList, pager);
        adapter.setDuration(300);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageChangeListener());
        // Opens on index 1, the first real page, which matches dot 0 being highlighted by
        // buildDots.
        pager.setCurrentItem(1);

        buildDots(pageCount);
        layoutDots();

    }

    private void layoutDots(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the dots dotsOffset above the panel bottom; with the example above, 700-84 gives
        // a top margin of 616.
        int dotsMargin = panelHeight - dotsOffset;
        layoutParams.topMargin = dotsMargin;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dotsGroup.setLayoutParams(layoutParams);
    }

    private int currentPage = 0;

    class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Converts pager index to page index before clamping; when a filler is hit, the
            // setCurrentItem call below moves the pager back to the nearest real page.
            currentPage = position-1;

            if (position == 0) {
                position = 1;
            }
            if (position == pageCount + 1) {
                position = pageCount;
            }
            pager.setCurrentItem(position);

            for (int i = 0; i < dots.size(); i++) {

                // Dot i matches pager index i+1, so only the current page's dot gets the highlight
                // drawable.
                if (position - 1 == i) {
                    dots.get(i).setBackgroundResource(R.drawable.shape_circle_9f9f9f_9);
                } else {
                    dots.get(i).setBackgroundResource(R.drawable.shape_circle_c3c3c3_7);
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class EmojiItemClickListener implements EmojiGridView.OnImageClickListener{

        List<String> items;

        public EmojiItemClickListener(List<String> items){
            this.items = items;
        }

        @Override
        public void onImageClick(int position) {
            String s = items.get(position);
            // Precondition: setInputEdit must have been called before any tap, as both branches
            // use inputEdit.
            if(s.equals("DELETE_POSITION")){

                if(inputEdit.getText().length()==0){
                    return;
                }

                // Sends a delete key press so the EditText removes text as a backspace key would;
                // skipped above when the text is empty.
                inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }else{

                // Looks up by currentPage, so this relies on PageChangeListener having updated it
                // for the visible page.
                String content = dataSource.getContent(currentPage, position);

                int index = inputEdit.getSelectionStart();

                Editable editable = inputEdit.getText();

                // Inserts at the start index of the current selection or cursor.
                editable.insert(index, content);

            }
        }
    }

    /**
     * dp转换成px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 34dp at density 3.0 gives
        // 102.5, which becomes 102.
        return (int) (dpValue * scale + 0.5f);

    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activityTemp = (Activity) activity;
        activityTemp.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        return width;
    }


}
