package com.synerel.housekeeper.yms.utils.okhttp;

/**
 * Answer of HttpUtilNew.send, delivered on the main thread.
 */
public abstract class RequestCallBack<T> {
    public abstract void onFailure(Exception e, String msg);

    public abstract void onResponse(T response);
}
