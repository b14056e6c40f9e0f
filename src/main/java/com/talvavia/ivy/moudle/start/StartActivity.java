/*
 * Gates app start on runtime permissions. Each onStart requests phone-state and storage access one
 * by one, and every per-permission result goes to PermissionGrantedCallback. When the stream
 * completes, pendingList decides the path. A non-empty list shows a dialog with its first entry;
 * an empty one starts tracking and goes on to launch handling, which either finishes a redundant
 * launcher entry or initializes the SDK with SdkInitCallback.
 */
package com.talvavia.ivy.moudle.start;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import app.lib.core.sdk.SdkManager;
import app.lib.core.util.stat.track.TrackingHelper;
import app.common.core.util.task.CountdownTimer;
import app.lib.core.util.ui.ActivityHelper;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.talvavia.ivy.base.BaseActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity {


    private Disposable permissionSubscription;
    private RxPermissions permissionRequester;

    /**
     * Package-private so other classes in this package can reach it. It is cleared before every
     * request round and read only on completion.
     */
    List<String> pendingList = new ArrayList<>();

    private void handleLaunchIntent() {
        // A launcher MAIN intent reaching an activity that is not the task root means the task
        // already exists. Finishing here skips start-up for that second entry.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                Log.i("999", "----->StartActivity not root mainIntent return");
                finish();
                return;
            }
        }

        initSdk();
    }




    @SuppressLint("MissingPermission")
    private void requestPermissions() {

        // Cleared first so entries from an earlier onStart do not affect this round.
        this.pendingList.clear();
        permissionSubscription = permissionRequester
                .requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(
                        new PermissionGrantedCallback(this),
                        throwable -> {},
                        () -> {
                            // Only the first pending entry is shown, even when several were added.
                            if (pendingList.size() > 0) {
                                String reason = pendingList.get(0);
                                showPermissionDialog(reason);
                            } else {
                                TrackingHelper.start();
                                handleLaunchIntent();
                            }
                        }
                );
    }

    final void initSdk() {
        SdkManager.getInstance().init(new SdkInitCallback(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setup(this);

        hideActionBarShadow();

        permissionRequester = new RxPermissions(this);


        // Drops the fullscreen window flag 500 ms after creation.
        CountdownTimer.schedule(
                () -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN),
                500
        );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the permission request stream when the activity is destroyed.
        permissionSubscription.dispose();
    }

    @Override
    protected void onStart() {
        super.onStart();


        // Runs on every onStart, so each return to this activity checks permissions again.
        requestPermissions();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    /**
     * Non-cancelable, so the user has to pick one of the two buttons, which StartCancelListener
     * handles.
     */
    private void showPermissionDialog(String reason) {
        com.talvavia.ivy.widget.Dialog.AlertDialogView dialog = new com.talvavia.ivy.widget.Dialog.AlertDialogView(this);
        dialog.setTitle("提示");
        dialog.setMessage(reason);
        dialog.setCancelable(false);
        dialog.setPositiveButton("去开启");
        dialog.setNegativeButton("取消");
        dialog.setButtonListener(new StartCancelListener(this));
        dialog.show();
    }


    /**
     * Package-private so code in this package can call it. Like the permission dialog, it closes
     * only through its buttons, here handled by RetryListener.
     */
    void showRetryDialog(String reason) {
        com.talvavia.ivy.widget.Dialog.AlertDialogView dialog = new com.talvavia.ivy.widget.Dialog.AlertDialogView(this);
        dialog.setTitle("提示");
        dialog.setMessage(reason);
        dialog.setCancelable(false);
        dialog.setPositiveButton("重试");
        dialog.setNegativeButton("取消");
        dialog.setButtonListener(new RetryListener(this));
        dialog.show();
    }



}
