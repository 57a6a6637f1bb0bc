package com.brabevel.yyviewsdklibrary;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the maker's view kit entry point (not served by any registry): keeps the application
 * context that MyApp hands over, shows toasts, and stands in for the share screens and the signature
 * check, which live on the maker's server. The signature check always refuses.
 */
public class YYSDK {
    private static final YYSDK ourInstance = new YYSDK();
    private static Context sContext;

    public enum YToastEnum {
        success, warn, err
    }

    public static YYSDK getInstance() {
        return ourInstance;
    }

    public void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void toast(YToastEnum type, String message) {
        Toast.makeText(sContext, message, Toast.LENGTH_SHORT).show();
    }

    /** The share list comes from the maker's server, which is not reachable here. */
    public void jumpShareList(Activity activity) {
        toast(YToastEnum.warn, "分享列表暂不可用");
    }

    /** The share SDK's screens come from the maker's server, which is not reachable here. */
    public void jumpShareSDK(Activity activity) {
        toast(YToastEnum.warn, "分享功能暂不可用");
    }

    /** Licence-type signature check: this stand-in always refuses. */
    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }
}
