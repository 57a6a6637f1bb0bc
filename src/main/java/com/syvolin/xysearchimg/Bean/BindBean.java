/*
 * Holds one bound action as written to or read from the bind table, with the action constant and
 * its place in the grid.
 */
package com.syvolin.xysearchimg.Bean;

import com.syvolin.xysearchimg.SearchTool.ActionEnum;

/** One action bound to the grid: its ID, the shown name, its place in the grid and the action. */
public class BindBean {
    /**
     * Not a column of the bind table; BindBeanSqlUtil passes null.
     */
    private Long id;
    /**
     * Primary key of the bind table, so adding a bean with an existing bindID replaces that row.
     */
    private String bindID;
    private String bindName;
    /**
     * Rows are read back ordered by this value.
     */
    private int sortNum;
    private String time;
    /**
     * Stored by its constant name and restored with ActionEnum.valueOf.
     */
    private ActionEnum actionEnum;
    private String remark;

    public BindBean(Long id, String bindID, String bindName, int sortNum, String time, ActionEnum actionEnum, String remark) {
        this.id = id;
        this.bindID = bindID;
        this.bindName = bindName;
        this.sortNum = sortNum;
        this.time = time;
        this.actionEnum = actionEnum;
        this.remark = remark;
    }

    public String getBindID() {
        return bindID;
    }

    public String getBindName() {
        return bindName;
    }

    public void setBindName(String bindName) {
        this.bindName = bindName;
    }

    public int getSortNum() {
        return sortNum;
    }

    public String getTime() {
        return time;
    }

    public ActionEnum getActionEnum() {
        return actionEnum;
    }

    public String getRemark() {
        return remark;
    }
}
