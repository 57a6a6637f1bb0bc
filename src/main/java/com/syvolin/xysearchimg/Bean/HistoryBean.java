/*
 * Holds one history row: its key, name, image file path, remark, time text and sort number.
 */
package com.syvolin.xysearchimg.Bean;

/** One saved image of the history. */
public class HistoryBean {
    /**
     * Not a column of the history table; HistoryBeanSqlUtil passes null.
     */
    private Long id;
    /**
     * Primary key of the history table; a second add with this ID replaces the row.
     */
    private String historyID;
    private String name;
    private String imgPath;
    private String remark;
    private String time;
    /**
     * Orders the rows that searchAll returns.
     */
    private int sortNum;

    public HistoryBean(Long id, String historyID, String name, String imgPath, String remark, String time, int sortNum) {
        this.id = id;
        this.historyID = historyID;
        this.name = name;
        this.imgPath = imgPath;
        this.remark = remark;
        this.time = time;
        this.sortNum = sortNum;
    }

    public String getHistoryID() {
        return historyID;
    }

    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }

    public int getSortNum() {
        return sortNum;
    }
}
