/*
 * A crop widget that stacks a ClipZoomImageView under a ClipImageBorderView, both filling this
 * layout. updateBorder turns the crop ratio in scale (height over width) into paddings and gives
 * the same values to both children, so the zoom view's clip region and the drawn mask line up.
 * Setup and image loading are posted to this view's message queue as InitLayoutTask and
 * LoadImageTask, so they run after the constructor or loadImage has returned.
 */
package com.talvavia.libphoto.clip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 图片裁剪 <br/>
 * 
 */
public class ClipImageLayout extends RelativeLayout {
	/**
	 * Kept so updateBorder can cast it to Activity to read display metrics, which means the layout
	 * must be created with an Activity context.
	 */
	private Context context;

	ClipZoomImageView zoomImageView;
	private ClipImageBorderView borderView;
	
	//默认宽高比为1
	float scale = 1;
	
	public ClipImageLayout(Context context, float clipRate) {
		super(context);
		this.scale = clipRate;
		init(context);
	}

	public ClipImageLayout(Context context) {
        super(context);
        init(context);
    }

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	/**
	 * Ratios below 1.7777778 (16:9) fix the window width at the view width minus 20 dp on each
	 * side. For example, width 1080 at density 3 gives padding 60 and clipSize 960; with scale 1.5
	 * the window is 1440 px tall, leaving (1920 - 1440) / 2 = 240 px above and below. Taller
	 * ratios fix 100 dp at top and bottom instead.
	 */
	final void updateBorder(){
		
		// 比例较小，按宽度确定裁剪区域
		if(scale < 1.7777778F) {
			// 设置水平边距 dp
			int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
					getResources().getDisplayMetrics());
			
	    	DisplayMetrics dm = new DisplayMetrics();
	    	((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    	
			int width = borderView.getWidth();
			int height = borderView.getHeight();

			// A border view that has not been laid out yet reports 0, so the full display size is
			// used until real dimensions exist.
			width = width > 0 ? width : dm.widthPixels;
			height = height > 0 ? height : dm.heightPixels;
			
			// 裁剪区域宽
			int clipSize = width - horizontalPadding * 2;
			// 裁剪区域高
		    int imageHeight = (int) (clipSize * scale);
			// 剩余的空白使用黑色填充
		    int restHeight = height - imageHeight;
		    // 均分，竖直方向填充
		    int verticalPadding = restHeight / 2;
		    
			zoomImageView.setBorderPadding(horizontalPadding, verticalPadding);
			borderView.setBorderPadding(horizontalPadding, verticalPadding);
			return;
		}
		
		// 比例较大，按高度确定裁剪区域
		if(true){
			// Example at density 3: this is 300 px, so height 1920 leaves clipSize 1320, scale 2
			// gives imageWidth 660, and width 1080 splits (1080 - 660) / 2 = 210 px to each side.
			int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
					getResources().getDisplayMetrics());
			
	    	DisplayMetrics dm = new DisplayMetrics();
	    	((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    	
			int width = borderView.getWidth();
			int height = borderView.getHeight();

			width = width > 0 ? width : dm.widthPixels;
			height = height > 0 ? height : dm.heightPixels;
			
			// 减去顶部和底部
			int clipSize = height -verticalPadding* 2;
			// 裁剪区域宽
		    int imageWidth = (int) (clipSize / scale);
			// 剩余的空白使用黑色填充
		    int restWidth = width - imageWidth;
		    // 均分，水平方向填充
		    int horizontalPadding = restWidth / 2;
		    
			zoomImageView.setBorderPadding(horizontalPadding, verticalPadding);
			borderView.setBorderPadding(horizontalPadding, verticalPadding);
			return;
		}
	}

	private void init(Context context) {

		this.context = context;

		zoomImageView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);

		android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		android.widget.RelativeLayout.LayoutParams lp2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		this.addView(zoomImageView, lp);
		this.addView(borderView, lp2);
		
		post(new InitLayoutTask(this));
	}

	
	public void loadImage(String path, float clipRate){
		post(new LoadImageTask(this, clipRate, path));
	}

	/**
	 * 获取裁剪后的图片
	 */
	public Bitmap getClippedBitmap() {
		return zoomImageView.clip();
	}

}
