/*
 * Base for the fragments of this flow. onCreateView inflates a shared frame that holds a title bar
 * and a content container, keeps the inflater, and then calls the subclass's initContent.
 * initContent fills the container through inflateContent and looks up its controls with findView
 * or findClickableView. Clicks and the lifecycle callbacks (hidden change, pause, resume,
 * visibility hint) are also passed on to VdsAgent after the normal handling.
 */
package com.webank.facelight.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.facelight.R;
import com.webank.facelight.ui.widget.TitleBar;
import sdk.common.tools.log.Logger;

@Instrumented
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private TitleBar titleBar;
    private LinearLayout contentLayout;
    private LayoutInflater layoutInflater;

    /**
     * 初始化view
     */
    public abstract void initContent();

    /**
     * 通过view id查找View
     *
     * @param id 控件id
     * @param <T> 控件类型
     * @return 控件 view
     */
    public <T> T findView(int id) {
        // Searches only contentLayout, so this works only after onCreateView has set it. The cast
        // to T is unchecked, so a wrong type surfaces as a ClassCastException at the caller's
        // assignment.
        return (T) contentLayout.findViewById(id);
    }

    /**
     * 通过view id查找View, 并且设置该控件可点击
     *
     * @param id 控件id
     * @param <T> 该控件的类型
     * @return 控件view
     */
    public <T extends View> T findClickableView(int id) {
        // Registers this fragment as the listener, so a subclass that overrides onClick receives
        // the click by view id.
        T view = contentLayout.findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * 填充内容
     */
    public View inflateContent(int id) {
        // Inflated with no parent, so its layout params are set here to fill the container. The
        // method returns the container, not the inflated view.
        View content = layoutInflater.inflate(id, null);
        content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(content);
        return contentLayout;
    }

    /**
     * Returns 0 when the fragment is not attached, because reading resources from a detached
     * fragment throws IllegalStateException.
     */
    public int getColorSafe(int id) {
        if (isAdded())
            return getResources().getColor(id);
        else {
            Logger.error("BaseFragment", "the faceRecordFragment is not attached to Activity");
            return 0;
        }
    }

    /**
     * Returns an empty string when the fragment is not attached, for the same reason as
     * getColorSafe.
     */
    public String getStringSafe(int id) {
        if (isAdded())
            return getString(id);
        else {
            Logger.error("BaseFragment", "the faceRecordFragment is not attached to Activity");
            return "";
        }
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(titleBar, View.GONE);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for inflateContent, which initContent calls before this method returns.
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.wbcf_base_fragment_layout, container, false);
        contentLayout = view.findViewById(R.id.wbcf_contain);
        // findView searches contentLayout, so the title bar is found only if its id sits under
        // wbcf_contain in the base layout.
        titleBar = findView(R.id.wbcf_title_bar);
        // Runs last, after the inflater, container and title bar are set, because a subclass's
        // initContent depends on all three.
        initContent();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
