/*
 * Wraps the history table the same way as the bind table. add inserts or replaces by historyID,
 * searchAll reads all rows in sortNum order, and delByID removes one row.
 */
package com.syvolin.xysearchimg.Bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** Stores the saved images; a row is found by its historyID. */
public class HistoryBeanSqlUtil {
    /**
     * Stateless; the database comes from DBHelper.db() on each call.
     */
    private static final HistoryBeanSqlUtil ourInstance = new HistoryBeanSqlUtil();

    public static HistoryBeanSqlUtil getInstance() {
        return ourInstance;
    }

    /** Inserts the bean, or replaces the row with the same ID. */
    public void add(HistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("historyID", bean.getHistoryID());
        values.put("name", bean.getName());
        values.put("imgPath", bean.getImgPath());
        values.put("remark", bean.getRemark());
        values.put("time", bean.getTime());
        values.put("sortNum", bean.getSortNum());
        // A row with the same historyID is deleted and the new one inserted in its place.
        DBHelper.db().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** All rows in sort order. */
    public List<HistoryBean> searchAll() {
        List<HistoryBean> list = new ArrayList<>();
        // All columns in table order, matching the indexes 0 to 5 below; the cursor closes when
        // the loop ends.
        try (Cursor c = DBHelper.db().query("history", null, null, null, null, null, "sortNum")) {
            while (c.moveToNext()) {
                list.add(new HistoryBean(null, c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getInt(5)));
            }
        }
        // An empty table gives an empty list, not null.
        return list;
    }

    public void delByID(String historyID) {
        // Deletes only the database row; the image file at imgPath is not touched here.
        DBHelper.db().delete("history", "historyID = ?", new String[]{historyID});
    }
}
