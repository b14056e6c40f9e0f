package com.webank.facelight.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.webank.facelight.ui.fragment.FaceLiveFragment;
import com.webank.facelight.ui.fragment.FaceResultFragment;

/**
 * Stand-in for the WeBank face SDK's verification screen (not served): it shows one page at a time,
 * the live check first; the live check shows the result page with its outcome.
 */
public class FaceVerifyActivity extends Activity {
    public enum Page {
        FaceLiveFragment, FaceResultFragment
    }

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        showPage(Page.FaceLiveFragment, getIntent().getExtras());
    }

    public void showPage(Page page, Bundle args) {
        Fragment fragment = page == Page.FaceLiveFragment ? new FaceLiveFragment() : new FaceResultFragment();
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }
}
