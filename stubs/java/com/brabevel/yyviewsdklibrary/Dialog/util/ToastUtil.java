package com.brabevel.yyviewsdklibrary.Dialog.util;

import com.brabevel.yyviewsdklibrary.YYSDK;

/** Stand-in for the maker's styled toasts: plain Android toasts through YYSDK. */
public class ToastUtil {
    public static void success(String message) {
        YYSDK.toast(YYSDK.YToastEnum.success, message);
    }

    public static void warning(String message) {
        YYSDK.toast(YYSDK.YToastEnum.warn, message);
    }

    public static void err(String message) {
        YYSDK.toast(YYSDK.YToastEnum.err, message);
    }
}
