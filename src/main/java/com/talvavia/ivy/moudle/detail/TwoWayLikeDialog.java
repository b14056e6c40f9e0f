/*
 * Shows a mutual-like dialog with two avatars and confirm and close buttons handled by one
 * TwoWayLikeClickListener. The constructor loads the other user's avatar into avatar_2 and the
 * current user's into avatar_1 through AvatarLoader. show then records the other user's uid in
 * targetUid and displays the dialog through a new non-cancelable DialogManager, so targetUid is
 * set only after construction.
 */
package com.talvavia.ivy.moudle.detail;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import base.common.core.util.image.AvatarLoader;
import lib.app.core.util.view.ViewAutoTracker;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.Dialog.DialogContainerView;
import com.talvavia.ivy.widget.Dialog.DialogManager;

public class TwoWayLikeDialog extends DialogContainerView {

    private ClickHandler clickListener = new TwoWayLikeClickListener(this);
    private Button confirmButton;
    private Button closeButton;
    private ImageView avatarTwo;
    private ImageView avatarOne;

    public TwoWayLikeDialog(Context context, String avatarUrl, String selfAvatarUrl) {
        super(context);
        FrameLayout.inflate(context, R.layout.two_way_like_fragment, this);
        confirmButton = findViewById(R.id.confirm_btn);
        closeButton = findViewById(R.id.close_btn);

        avatarTwo = findViewById(R.id.avatar_2);
        avatarOne = findViewById(R.id.avatar_1);

        ViewAutoTracker.track(confirmButton);
        confirmButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        AvatarLoader.load(avatarUrl, avatarTwo);
        AvatarLoader.load(selfAvatarUrl, avatarOne);
    }

    /**
     * Stays 0 until show assigns it, so it is not available during construction.
     */
    long targetUid;

    public static void show(Context context, long uid, String avatarUrl, String selfAvatarUrl) {
        TwoWayLikeDialog dialog = new TwoWayLikeDialog(context, avatarUrl, selfAvatarUrl);
        dialog.targetUid = uid;

        DialogManager manager = new DialogManager();
        manager.setDialog(dialog);
        manager.setCancelable(false);
        manager.show();
    }
}
