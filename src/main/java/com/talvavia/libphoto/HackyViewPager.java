/*
 * A ViewPager whose touch interception swallows the IllegalArgumentException and
 * ArrayIndexOutOfBoundsException that the base implementation can throw; either one is logged and
 * the event is treated as not intercepted.
 */
package com.talvavia.libphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager
{
    public HackyViewPager(Context context)
    {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 当onInterceptTouchEvent抛出异常时不抛出，返回false
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // The flag starts false, so a caught exception leaves the touch event with the child views
        // instead of the pager.
        boolean b=false;
        try
        {
           b =super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException e)
        {
            Log.e("HackyViewPager","hacky viewpager error1");
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            Log.e("HackyViewPager","hacky viewpager error2");
        }
        return b;
    }
}
