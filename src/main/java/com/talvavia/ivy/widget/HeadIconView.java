/*
 * Circular avatar that bindUser fills from a user. If the avatar address is present, AvatarLoader
 * loads it with the avatar drawable as placeholder. Otherwise UserManager is asked for the user by
 * uid, with a UserLoadCallback. A HeadClickListener is attached at construction, and
 * setAvatarListener replaces it.
 */
package com.talvavia.ivy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import lib.app.core.UserManager;
import base.common.core.util.image.AvatarLoader;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.user.User;

/**
 * 圆形头像
 */
public class HeadIconView extends FrameLayout {
    CircleImageView avatarView;
    User user;

    public HeadIconView(Context context) {
        super(context);
        initView();
    }


    public HeadIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        FrameLayout.inflate(getContext(), R.layout.head_icon, this);
        avatarView = findViewById(R.id.avatar_circle);
        setOnClickListener(new HeadClickListener(this));
    }

    /**
     * 绑定用户
     *
     * @param user 没有头像地址时按uid获取用户
     */
    public void bindUser(final User user) {
        this.user = user;
        // Storing the user as the tag lets code that holds only the view read it back.
        setTag(user);

        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            AvatarLoader.load(user.getAvatarUrl(), avatarView, R.drawable.avatar);
        } else {
            UserManager.getInstance().getUserInfo(user.getUid(), new UserLoadCallback(this));
        }
    }

    /** Replaces what a tap on the avatar does. */
    public void setAvatarListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
