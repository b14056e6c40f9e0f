/*
 * Hosts two fragment tabs in one container: people who like the user, and people the user likes.
 * Tapping the title opens a full-screen popup for switching between them. selectTab is the one
 * switching path: it records currentPath, has showLikeMeTab or showMyLikeTab show one fragment and
 * hide the other, then calls refreshTabs to update the popup's dot indicators and the screen
 * title. The starting tab comes from the path of the launching intent's data URI.
 */
package com.talvavia.ivy.moudle.like;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.ivy.widget.ClickHandler;

public class LikeActivity extends BaseActivity {
    /**
     * Starts as a sentinel so the first selectTab call passes the equality check and actually
     * shows a fragment, unless the requested path is this same string.
     */
    private String currentPath = "invalid";

    private TextView likeMeTitle;
    private TextView myLikeTitle;

    private LikeMeFragment likeMeFragment;
    private MyLikeFragment myLikeFragment;

    private View popupView;
    PopupWindow popupWindow;

    /**
     * Shared by the popup view and both tab labels. A click with id pop_window_root only closes
     * the popup. A click on a label switches tab first, then closes it.
     */
    private ClickHandler clickListener = new ClickHandler() {
        @Override
        public void onClickFunc(View v) {
            switch (v.getId()) {
                case R.id.pop_window_root: {
                    popupWindow.dismiss();
                }
                break;
                case R.id.like_me_title: {
                    selectTab("/like_me");
                    popupWindow.dismiss();
                }
                break;
                case R.id.my_like_title: {
                    selectTab("/my_like");
                    popupWindow.dismiss();
                }
                break;
                default:

                    break;
            }
        }
    };

    /**
     * setCompoundDrawables draws a drawable using its current bounds, so both dots get explicit
     * square bounds first. Without setBounds they would have no size. Any path other than
     * "/like_me" marks the my-like label as checked.
     */
    private void refreshTabs() {
        Drawable checked = getResources().getDrawable(R.drawable.shape_circle_ffffff_8);
        Drawable unChecked = getResources().getDrawable(R.drawable.shape_circle_999999_8);
        int iconWidth = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
        checked.setBounds(0, 0, iconWidth, iconWidth);
        unChecked.setBounds(0, 0, iconWidth, iconWidth);

        if (currentPath.equals("/like_me")) {
            setTitle("喜欢我的人");
            likeMeTitle.setCompoundDrawables(checked, null, null, null);
            myLikeTitle.setCompoundDrawables(unChecked, null, null, null);
        } else {
            setTitle("我喜欢的人");
            likeMeTitle.setCompoundDrawables(unChecked, null, null, null);
            myLikeTitle.setCompoundDrawables(checked, null, null, null);
        }
    }

    /**
     * The fragment is created and added once, in its own transaction. Every call then commits a
     * show, plus a hide of the other fragment if it exists. Fragments are hidden rather than
     * removed, so each keeps its views and loaded list across switches.
     */
    private void showLikeMeTab() {
        if (likeMeFragment == null) {
            likeMeFragment = new LikeMeFragment();
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.add(R.id.container, likeMeFragment);
            VdsAgent.onFragmentTransactionAdd(t, R.id.container, likeMeFragment, t);
            t.commit();
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.show(likeMeFragment);
        VdsAgent.onFragmentShow(t, likeMeFragment, t);
        t.commit();
        if (myLikeFragment != null){
            t = getSupportFragmentManager().beginTransaction();
            t.hide(myLikeFragment);
            t.commit();
        }
    }

    /**
     * Mirror of showLikeMeTab with the roles swapped.
     */
    private void showMyLikeTab() {
        if (myLikeFragment == null) {
            myLikeFragment = new MyLikeFragment();
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.add(R.id.container, myLikeFragment);
            VdsAgent.onFragmentTransactionAdd(t, R.id.container, myLikeFragment, t);
            t.commit();
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.show(myLikeFragment);
        VdsAgent.onFragmentShow(t, myLikeFragment, t);
        t.commit();

        if (likeMeFragment != null){
            t = getSupportFragmentManager().beginTransaction();
            t.hide(likeMeFragment);
            t.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);
        setArrowVisible(true);

        // Inflated without a parent. The popup's size comes from the PopupWindow constructor below
        // (match parent both ways), not from the layout root.
        popupView = LayoutInflater.from(this).inflate(R.layout.like_popup_window, null);

        likeMeTitle = popupView.findViewById(R.id.like_me_title);
        myLikeTitle = popupView.findViewById(R.id.my_like_title);
        popupView.findViewById(R.id.pop_window_root);

        popupView.setOnClickListener(clickListener);
        myLikeTitle.setOnClickListener(clickListener);
        likeMeTitle.setOnClickListener(clickListener);


        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A default ColorDrawable is transparent, so the popup gets a non-null but invisible
        // background.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);

        // A missing intent or data URI yields an empty path, which selectTab maps to the like-me
        // tab.
        String path = (getIntent() != null && getIntent().getData() != null) ? getIntent().getData().getPath() : "";
        selectTab(path);
        // Indicators are refreshed before the popup is shown, so the checked dot always matches
        // the current tab.
        setTitleClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            refreshTabs();
            popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            VdsAgent.showAtLocation(popupWindow, popupView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        });
    }

    /**
     * Selecting the tab that is already current returns early, with no fragment transactions. An
     * empty path is stored as "/like_me". Any other path is stored exactly as given. Example:
     * "/other" falls to the default case, which shows the my-like tab and sets currentPath to
     * "/other". refreshTabs then checks the my-like label, because the path is not "/like_me".
     */
    private void selectTab(String path) {
        if (this.currentPath.equals(path)){
            return;
        }
        if (TextUtils.isEmpty(path)) {
            showLikeMeTab();
            this.currentPath = "/like_me";
        } else {
            switch (path) {
                case "/like_me":
                    showLikeMeTab();
                    break;
                case "/my_like":
                    showMyLikeTab();
                    break;
                default:
                    showMyLikeTab();
            }
            this.currentPath = path;
        }
        refreshTabs();
    }

    @Override
    protected String getTitleText() {
        return "超级消息";
    }
}
