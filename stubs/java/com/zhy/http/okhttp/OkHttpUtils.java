/*
 * Builds a form body and a multipart body side by side, sends the one build() picks on a shared
 * client, and reports on the main looper.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the okhttputils wrapper (not served by any registry): a form post, or a multipart one
 * once a file is added, sent with okhttp3; the callback runs on the main thread, and a response
 * other than 2xx counts as an error.
 */
public class OkHttpUtils {
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String mUrl;
        private final FormBody.Builder mForm = new FormBody.Builder();
        private final MultipartBody.Builder mMultipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private boolean mHasFile;

        public PostFormBuilder url(String url) {
            mUrl = url;
            return this;
        }

        /**
         * A repeated key is sent twice here, unlike okhttputils, whose parameter map keeps only
         * the last value.
         */
        public PostFormBuilder addParams(String key, String value) {
            mForm.add(key, value);
            mMultipart.addFormDataPart(key, value);
            return this;
        }

        public PostFormBuilder addFile(String key, String fileName, File file) {
            // Every file goes as application/octet-stream, unlike okhttputils, which guesses the
            // type from the file name.
            mMultipart.addFormDataPart(key, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
            mHasFile = true;
            return this;
        }

        public RequestCall build() {
            RequestBody body = mHasFile ? mMultipart.build() : mForm.build();
            return new RequestCall(new Request.Builder().url(mUrl).post(body).build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        public void execute(final StringCallback callback) {
            sClient.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    sMain.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        final String body = response.body().string();
                        sMain.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body);
                            }
                        });
                    } catch (IOException e) {
                        onFailure(call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
