package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Stand-in for RxPermissions 2 (not served): asks Android for runtime permissions and hands each
 * answer on through RxJava 2. Created in the activity's onCreate, as the library asks.
 */
public class RxPermissions {
    private final FragmentActivity activity;
    private final ActivityResultLauncher<String[]> launcher;
    private ReplaySubject<Permission> pending;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.launcher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    /** One Permission per name, granted ones at once, the others when Android answers. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> granted = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                granted.add(new Permission(name, true));
            } else {
                asked.add(name);
            }
        }
        if (asked.isEmpty()) {
            return Observable.fromIterable(granted);
        }
        ReplaySubject<Permission> subject = ReplaySubject.create();
        pending = subject;
        // Asks at once, not on subscription as RxPermissions does; the ReplaySubject keeps answers
        // for a late subscriber.
        launcher.launch(asked.toArray(new String[0]));
        // Granted names come first, unlike RxPermissions, which keeps the order asked.
        return Observable.fromIterable(granted).concatWith(subject);
    }

    private void onResult(Map<String, Boolean> answers) {
        ReplaySubject<Permission> subject = pending;
        pending = null;
        if (subject == null) {
            return;
        }
        for (Map.Entry<String, Boolean> answer : answers.entrySet()) {
            subject.onNext(new Permission(answer.getKey(), Boolean.TRUE.equals(answer.getValue())));
        }
        subject.onComplete();
    }
}
