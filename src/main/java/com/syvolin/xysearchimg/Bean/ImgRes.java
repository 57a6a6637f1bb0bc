package com.syvolin.xysearchimg.Bean;

/** Gson model of the image-search service's answer: a status (0 is success) and the result page. */
public class ImgRes {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
