package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import rx.Observable;
import rx.Subscriber;

/**
 * Stand-in for RxPermissions: request(permissions) emits true when every permission is granted.
 * Missing ones are asked for through a headless fragment when the context is an Activity;
 * otherwise the answer is false.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissionsRequest";

    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    /**
     * Makes a new instance on each call here; RxPermissions' getInstance returns one shared
     * instance built on the application context.
     */
    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        if (allGranted(permissions)) {
            return Observable.just(true);
        }
        // A non-Activity context gives false here; RxPermissions asks from any context through its
        // own activity.
        if (!(mContext instanceof Activity)) {
            return Observable.just(false);
        }
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                RequestFragment fragment = new RequestFragment();
                Bundle args = new Bundle();
                args.putStringArray("permissions", permissions);
                fragment.setArguments(args);
                fragment.mSubscriber = subscriber;
                ((Activity) mContext).getFragmentManager().beginTransaction().add(fragment, TAG).commit();
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            // There is no version check here; RxPermissions counts every permission as granted
            // before Android 6.0.
            if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions once attached and emits the answer to the waiting subscriber. */
    public static class RequestFragment extends Fragment {

        Subscriber<? super Boolean> mSubscriber;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(getArguments().getStringArray("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
                mSubscriber.onNext(granted);
                mSubscriber.onCompleted();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
