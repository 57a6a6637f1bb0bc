/*
 * Callback with a success flag and a message, such as an upload result.
 */
package com.syvolin.xysearchimg.AD;

public interface OnBasicListener {
    void result(boolean success, String message);
}
