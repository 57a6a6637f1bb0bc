package com.brabevel.yypermissionlibrary.SDK;

/** Stand-in for the maker's permission callback. */
public interface OnPerListener {
    void result(boolean success, String message);
}
