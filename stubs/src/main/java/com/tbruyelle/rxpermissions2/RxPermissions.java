// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), written for this app: asks an Activity
// for runtime permissions and reports through an RxJava Observable whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits once whether all permissions are granted (at once when they already are), then completes. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(e -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                e.onNext(true);
                e.onComplete();
                return;
            }
            PermissionsFragment f = new PermissionsFragment();
            f.emitter = e;
            f.permissions = missing.toArray(new String[0]);
            activity.getFragmentManager().beginTransaction().add(f, null).commitAllowingStateLoss();
        });
    }

    /** Headless fragment that asks the system and receives the answer. */
    public static class PermissionsFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (emitter != null) {
                requestPermissions(permissions, 1);
            } else {
                // recreated by the system without a subscriber
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] p, int[] results) {
            boolean all = results.length > 0;
            for (int r : results) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            emitter.onNext(all);
            emitter.onComplete();
        }
    }
}
