package com.syvolin.xysearchimg.Bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvolin.xysearchimg.AD.MyApp;

/** The app's one SQLite database: the bound actions and the image history. */
class DBHelper extends SQLiteOpenHelper {
    private static DBHelper sHelper;
    private final Context mContext;

    private DBHelper(Context context) {
        super(context, "xysearchimg.db", null, 1);
        mContext = context;
    }

    /** The database of the running app (a new MyApp, as in a new process, opens it anew). */
    static synchronized SQLiteDatabase db() {
        if (sHelper == null || sHelper.mContext != MyApp.getContext()) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelper = new DBHelper(MyApp.getContext());
        }
        return sHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bind (bindID TEXT PRIMARY KEY, bindName TEXT, sortNum INTEGER, time TEXT, action TEXT, remark TEXT)");
        db.execSQL("CREATE TABLE history (historyID TEXT PRIMARY KEY, name TEXT, imgPath TEXT, remark TEXT, time TEXT, sortNum INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
