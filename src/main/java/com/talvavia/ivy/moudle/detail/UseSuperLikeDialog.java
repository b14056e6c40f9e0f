/*
 * Asks the user to confirm spending one super like on another user, with confirm and close buttons
 * handled by one UseSuperLikeClickListener. The constructor fills the explanation text and
 * computes hasSuperLike from the logged-in user's super like total, and onSuccess recomputes it
 * after a BuyItemDialog purchase. show builds the dialog from a UserDetailFragment's context,
 * attaches the target item and that fragment, and displays it through a new non-cancelable
 * DialogManager.
 */
package com.talvavia.ivy.moudle.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import lib.app.core.UserManager;
import lib.app.core.util.view.ViewAutoTracker;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.UserItem;
import com.talvavia.ivy.moudle.profile.buy.BuyItemDialog;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.Dialog.DialogContainerView;
import com.talvavia.ivy.widget.Dialog.DialogManager;

public class UseSuperLikeDialog extends DialogContainerView implements BuyItemDialog.SuccessCallback{

    private ClickHandler clickListener = new UseSuperLikeClickListener(this);
    private Button confirmButton;
    private Button closeButton;
    private TextView content;
    UserItem item;
    UserDetailFragment fragment;
    boolean hasSuperLike;

    public UseSuperLikeDialog(Context context) {
        super(context);
        FrameLayout.inflate(getContext(), R.layout.user_super_like, this);
        confirmButton = findViewById(R.id.confirm_btn);
        closeButton = findViewById(R.id.close_btn);
        content = findViewById(R.id.content);
        ViewAutoTracker.track(confirmButton);

        String contentStr = "将消耗1次超级喜欢，对方将收到来自你的专属提醒，匹配成功率提升8倍！";
        SpannableString spannableString = new SpannableString(contentStr);
        int color = Color.parseColor("#eebb6b");
        // Colours indices 3 to 8, the part "1次超级喜欢" (one super like); changing contentStr means
        // moving these indices to match.
        spannableString.setSpan(new ForegroundColorSpan(color),3,9,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        content.setText(spannableString);

        confirmButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        refreshState();
    }

    @Override
    public void onSuccess() {
        refreshState();
    }

    public static void show(UserDetailFragment fragment, UserItem item) {
        UseSuperLikeDialog dialog = new UseSuperLikeDialog(fragment.getContext());
        dialog.item = item;
        // item and fragment are set after construction, so both are null while the constructor
        // runs.
        dialog.fragment = fragment;

        DialogManager manager = new DialogManager();
        manager.setDialog(dialog);
        manager.setCancelable(false);
        manager.show();
    }

    private void refreshState() {

        if (UserManager.getInstance().getUserInfo() != null) {
            // The flag stays false when no user info is loaded or the total is zero.
            if (UserManager.getInstance().getUserInfo().getTotalSuperLike() > 0) {
                hasSuperLike = true;
            }
        }
    }
}
