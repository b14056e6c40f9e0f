package com.webank.facelight.ui.fragment;

import android.app.Fragment;

/**
 * Stand-in for the WeBank face SDK's live-check page (not served). The real page films the face and
 * sends it to the verification service; neither camera nor service is here, so the page stays empty.
 */
public class FaceLiveFragment extends Fragment {
}
