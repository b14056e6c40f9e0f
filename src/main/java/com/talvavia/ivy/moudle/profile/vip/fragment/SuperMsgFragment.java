/*
 * A static panel: the constructor inflates super_msg_detail_fragment into this FrameLayout, and
 * VipFragment shows it under the super-message tab.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import android.content.Context;
import android.widget.FrameLayout;

import com.talvavia.ivy.R;

/**
 * Description:vip超级消息
 */
public class SuperMsgFragment extends FrameLayout {


    public SuperMsgFragment(Context context) {
        super(context);

        inflate(getContext(), R.layout.super_msg_detail_fragment, this);

    }
}
