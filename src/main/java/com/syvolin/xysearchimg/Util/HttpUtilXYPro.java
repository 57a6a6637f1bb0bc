/*
 * Posts an image to the server at ADSDK.HOST and reports the outcome through an OnBasicListener.
 */
package com.syvolin.xysearchimg.Util;

import com.syvolin.xysearchimg.AD.ADSDK;
import com.syvolin.xysearchimg.AD.OnBasicListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

/** Requests to the app's server. */
public class HttpUtilXYPro {
    private static final HttpUtilXYPro ourInstance = new HttpUtilXYPro();

    public static HttpUtilXYPro getInstance() {
        return ourInstance;
    }

    /** Uploads the image file; the listener gets the name the server stored it under, or the reason. */
    public void uploadImg(String name, String imgPath, final OnBasicListener listener) {
        // Multipart POST to HOST/uploadImg with a name field and a file part named after it; name
        // "a1" sends a1.jpg.
        OkHttpUtils.post().url(ADSDK.HOST + "/uploadImg")
                .addParams("name", name)
                .addFile("file", name + ".jpg", new File(imgPath))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // String.valueOf turns a null message into the text "null" rather than
                        // passing null.
                        listener.result(false, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response) {
                        // Success carries the response body trimmed of surrounding whitespace.
                        listener.result(true, response.trim());
                    }
                });
    }
}
