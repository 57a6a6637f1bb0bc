package com.brabevel.yychosesdk.models.album.entity;

/** Stand-in for the maker's picked-photo model: the file path is all the app reads. */
public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
