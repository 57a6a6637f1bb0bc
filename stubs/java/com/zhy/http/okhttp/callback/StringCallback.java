package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Stand-in for the okhttputils string callback: the answer's text, or the failure. */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
