/*
 * Wraps the bind table. add writes one row keyed by bindID, searchAll reads every row back as
 * beans in sortNum order, and delByID removes the row with that key.
 */
package com.syvolin.xysearchimg.Bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvolin.xysearchimg.SearchTool.ActionEnum;

import java.util.ArrayList;
import java.util.List;

/** Stores the bound actions; a row is found by its bindID. */
public class BindBeanSqlUtil {
    /**
     * Holds no state; every call goes through DBHelper.db().
     */
    private static final BindBeanSqlUtil ourInstance = new BindBeanSqlUtil();

    public static BindBeanSqlUtil getInstance() {
        return ourInstance;
    }

    /** Inserts the bean, or replaces the row with the same ID. */
    public void add(BindBean bean) {
        ContentValues values = new ContentValues();
        values.put("bindID", bean.getBindID());
        values.put("bindName", bean.getBindName());
        values.put("sortNum", bean.getSortNum());
        values.put("time", bean.getTime());
        values.put("action", bean.getActionEnum().name());
        values.put("remark", bean.getRemark());
        // CONFLICT_REPLACE deletes and re-inserts on a matching bindID, so add also serves as
        // update.
        DBHelper.db().insertWithOnConflict("bind", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** All rows in sort order. */
    public List<BindBean> searchAll() {
        List<BindBean> list = new ArrayList<>();
        // Null columns select all of them in table order, which the indexes 0 to 5 below rely on;
        // try-with-resources closes the cursor.
        try (Cursor c = DBHelper.db().query("bind", null, null, null, null, null, "sortNum")) {
            while (c.moveToNext()) {
                // valueOf throws IllegalArgumentException when the stored name is not an
                // ActionEnum constant.
                list.add(new BindBean(null, c.getString(0), c.getString(1), c.getInt(2), c.getString(3),
                        ActionEnum.valueOf(c.getString(4)), c.getString(5)));
            }
        }
        return list;
    }

    public void delByID(String bindID) {
        // An unknown bindID deletes nothing and raises no error.
        DBHelper.db().delete("bind", "bindID = ?", new String[]{bindID});
    }
}
