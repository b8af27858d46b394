/*
 * Apply it with compose. The subscription and the upstream work run on an io thread, and every
 * item, error and completion reach the subscriber on the Android main thread.
 */
package com.cylalin.forum.base.retrofit.rx;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the upstream on the io scheduler and delivers on the main thread.
 */
public class RxTransformer {

    public static <T> FlowableTransformer<T, T> transform() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
