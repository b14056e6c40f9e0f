/*
 * Lays out one page of emoji cells in a fixed row-by-column grid inside a RelativeLayout and
 * reports taps by item position. setItems must run first: it stores the sizes, computes the
 * horizontal gap from the screen width and creates one child per item. layoutItems then places
 * each stored cell with margins, and can be called again to change only the row gap. Each cell's
 * click goes through ItemClickListener, which forwards its fixed position to the listener given to
 * setOnImageClickListener.
 */
package com.talvavia.ivy.moudle.chat.ui.emoji;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.ivy.R;

import java.util.List;

public class EmojiGridView extends RelativeLayout {

    private Context context;

    private int columnCount;
    private int rowCount;
    private int cellSize = 0;
    private int cellSpacing = 0;

    /**
     * Cell views by [row][column]; entries stay null where the item list runs out, and layoutItems
     * skips them.
     */
    private View[][] gridViews;
    OnImageClickListener imageClickListener;

    public interface OnImageClickListener{

        public void onImageClick(int position);

    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.imageClickListener = onImageClickListener;
    }

    //参数：行，列，数据源,单个的大小
    public void setItems(int row,int column,List<String> items, int cellSize){

        this.cellSize = cellSize;
        rowCount = row;
        columnCount = column;

        //两边的line padding
        int linePadding = context.getResources().getDimensionPixelSize(R.dimen.qb_px_24);
        setPadding(linePadding,0,linePadding,0);
        //list中的元素间距
        int screenWidth = EmojiView.getScreenWidth(context);
        // Spreads the leftover width over the column-1 gaps, so column must be at least 2.
        // Example: width 1080, linePadding 24, cellSize 100, column 7 gives (1080-48-700)/6 = 55
        // with integer division.
        cellSpacing = (screenWidth - linePadding*2 - cellSize*column)/(column-1);

        gridViews = new View[rowCount][columnCount];
        for(int i=0;i<rowCount;i++){
            for(int j=0;j<columnCount;j++){

                final int position =getPosition(i,j);
                if(position<items.size()){
                    String s = items.get(position);
                    // A "last_position" item gets an empty View that is neither added as a child
                    // nor clickable, so that cell stays blank.
                    if(s.equals("last_position")){
                        gridViews[i][j] = new View(getContext());
                    }else{
                        View view;
                        if(s.equals("DELETE_POSITION")){

                            ImageView dView = new ImageView(context);
                            dView.setImageResource(R.drawable.emoji_revoke);
                            view = dView;
                            // The delete image gets cellSize params now; layoutItems later
                            // replaces them with positioned params.
                            addView(view,new LayoutParams(cellSize,cellSize));

                        }else{
                            TextView textView = new TextView(context);
                            textView.setText(Html.fromHtml(s));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.qb_px_26));
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextColor(getResources().getColor(R.color.text_white));
                            addView(textView);
                            view = textView;
                        }
                        gridViews[i][j] = view;
                        // Each listener captures its own position, so taps report the flat index,
                        // not row and column.
                        view.setOnClickListener(new ItemClickListener(position));
                    }

                }

            }
        }

    }

    public EmojiGridView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Flattens row-major: with 7 columns, row 1 column 2 is 1*7+2 = 9, the same index used into
     * the items list.
     */
    private int getPosition(int i, int j) {
        return i*columnCount+j;
    }

    //按行列摆放每个格子，参数为行间距
    public void layoutItems(int topOffset){

        for(int i=0;i<rowCount;i++){
            // Cells step by size plus gap on both axes. Example: cellSize 100, topOffset 20,
            // cellSpacing 55: row 2 starts at 240 and column 3 at 465.
            int top = i*cellSize+i*topOffset;
            for(int j=0;j<columnCount;j++){
                int left = j*cellSize+j *cellSpacing;

                View gridView = gridViews[i][j];
                LayoutParams layoutParams = new LayoutParams(this.cellSize,cellSize);
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                if(gridView!=null){
                    gridView.setLayoutParams(layoutParams);
                }

            }
        }


    }

    private class ItemClickListener implements OnClickListener{

        int position;

        public ItemClickListener(int position){

            this.position = position;

        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener has been set.
            if(imageClickListener!=null){
                imageClickListener.onImageClick(position);
            }
        }
    }

}
