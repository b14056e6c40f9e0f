/*
 * Main screen with three tabs chosen through a bottom bar, each tab a view that is created on
 * first use, cached and placed into one container. A link in the launching or new intent picks the
 * starting tab and may open a chat. A one-time dialog then appears if the intent carries
 * auth_complete. Back either finishes the screen or brings up the home screen, depending on
 * LaunchState.canFinish.
 */
package com.talvavia.ivy.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;

import base.common.core.Router;
import shared.ivy.core.launch.LaunchState;
import shared.ivy.core.net.push.MessageClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.ivy.moudle.home.RecommendFragment;
import com.talvavia.ivy.moudle.home.UserProfileFragment;
import com.talvavia.ivy.moudle.home.navigation.BottomNavigationBar;
import com.talvavia.ivy.moudle.message.MessageFragment;
import com.talvavia.ivy.widget.Dialog.DialogManager;
import com.talvavia.ivy.widget.Dialog.SingleDialog;

public class MainActivity extends BaseActivity {

    private BottomNavigationBar navigationBar;
    private ViewGroup contentContainer;
    private RecommendFragment recommendFragment;
    private MessageFragment messageFragment;
    private UserProfileFragment profileFragment;

    /**
     * Maps bar index 0, 1 and 2 to recommend, message and profile; any other index changes
     * nothing.
     */
    private BottomNavigationBar.OnTabChangeListener tabSelectListener = index -> {
        switch (index) {
            case 0:
                showRecommendTab();
                break;
            case 1:
                showMessageTab();
                break;
            case 2:
                showProfileTab();
                break;
        }
    };

    /**
     * The extra is reset to false on the current intent before showing, so a second
     * handleIntentRoute on the same intent won't show the dialog again, and the dialog can't be
     * dismissed by cancelling.
     */
    private void showAuthCompleteDialog() {
        if (getIntent() != null && getIntent().getBooleanExtra("auth_complete", false)) {
            getIntent().putExtra("auth_complete", false);
            SingleDialog dialog = new SingleDialog(this);
            dialog.setContent(
                    "提交成功",
                    "您的认证资料已提交，审核通过后可加入青藤之恋。先完善个人资料吧！",
                    "去完善资料",
                    "先逛逛",
                    new AuthCompleteListener(this)
            );
            dialog.setStyle(1);
            DialogManager dialogManager = DialogManager.getInstance();
            dialogManager.setDialog(dialog);
            dialogManager.setCancelable(false);
            dialogManager.show();
        }
    }

    private void handleIntentRoute() {
        String path = "";
        Uri uri = null;
        if (getIntent() != null && getIntent().getData() != null) {
            uri = getIntent().getData();
            // A link without a path (getPath is null, as for ivylove:main) reads as "".
            path = uri.getPath() == null ? "" : uri.getPath();
        }
        switch (path) {
            case "/my_profile":
                navigationBar.setSeletedIndex(2);
                break;
            case "/message":
                navigationBar.setSeletedIndex(1);
                if (uri != null) {
                    String targetUid = uri.getQueryParameter("target_uid");
                    if (!TextUtils.isEmpty(targetUid)) {
                        // target_uid must be a decimal long; anything else opens no chat and
                        // leaves the message tab shown.
                        try {
                            Router.open(this, "ivylove://friend_chat", "target_uid", Long.parseLong(targetUid));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                break;
            default:
                navigationBar.setSeletedIndex(0);
        }
        showAuthCompleteDialog();
    }

    /**
     * Clears the container, then detaches the cached view from any other parent, since a view that
     * already has a parent can't be added again; the other two tabs follow the same steps.
     */
    private void showMessageTab() {
        contentContainer.removeAllViews();
        if (messageFragment == null) {
            messageFragment = new MessageFragment(this);
        }
        if (messageFragment.getParent() instanceof ViewGroup) {
            ((ViewGroup) messageFragment.getParent()).removeAllViews();
        }
        contentContainer.addView(messageFragment);
    }

    private void showProfileTab() {
        contentContainer.removeAllViews();
        if (profileFragment == null) {
            profileFragment = new UserProfileFragment(this);
        }
        if (profileFragment.getParent() instanceof ViewGroup) {
            ((ViewGroup) profileFragment.getParent()).removeAllViews();
        }
        contentContainer.addView(profileFragment);
    }

    private void showRecommendTab() {
        contentContainer.removeAllViews();
        if (recommendFragment == null) {
            recommendFragment = new RecommendFragment(this);
        }
        if (recommendFragment.getParent() instanceof ViewGroup) {
            ((ViewGroup) recommendFragment.getParent()).removeAllViews();
        }
        contentContainer.addView(recommendFragment);
    }

    /**
     * When canFinish is false the screen stays alive and the home screen is brought up instead; if
     * starting it throws, the default back behavior runs.
     */
    @Override
    public void onBackPressed() {
        if (LaunchState.canFinish) {
            super.onBackPressed();
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            startActivity(intent);
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * Posted notifications are cleared on each creation, and the views are found and the listener
     * attached before handleIntentRoute, which selects a tab through navigationBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManagerCompat.from(this).cancelAll();
        hideActionBarShadow();
        setContentView(R.layout.activity_main);
        navigationBar = findViewById(R.id.navigation_bar);
        contentContainer = findViewById(R.id.container);
        navigationBar.setTabChangeListener(tabSelectListener);
        MessageClient.get().start();
        handleIntentRoute();
        LaunchState.attach(this);
    }


    /**
     * setIntent replaces the intent, so handleIntentRoute and the dialog check read the new link
     * and extras and not the original launch intent.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentRoute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shown in the title bar that BaseActivity builds.
     */
    @Override
    protected String getTitleText() {
        return "青藤之恋";
    }
}
