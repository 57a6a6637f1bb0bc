/*
 * Holds one upload record as plain mutable data: eighteen fields covering the file itself, the app
 * that produced it and the device it came from. Every field is filled by position through the
 * single constructor, then read or replaced one at a time through its getter and setter. No method
 * checks or converts a value, so sizes and times stay as the strings they were given and the two
 * counters stay plain ints.
 */
package com.syvolin.xysearchimg.Bean;

public class UploadBean {

    private String file_id;//        -: 文件ID
    private String file_name;//:        -: 文件的名字，例：“Ah.jpg”
    private String file_show_name;//:        -: 展示名称，供被分享者看到
    private String file_type;//:        -: 文件类型，供被分享者看到的类型
    private String file_img_url;//:        -: 内容封面
    private String file_share_type;//:        -: 分享的类型
    /**
     * Primitive int, so it can never be null; it holds whatever count the caller supplies, and
     * nothing in this class increments it.
     */
    private int file_action_num;//:        -: 使用次数
    private String file_detail;//:        -: 内容描述
    private String file_size;//:        -: 文件的大小
    /**
     * Also a primitive int with no range check, so zero or a negative number is stored exactly as
     * given.
     */
    private int file_point;//:        -: 需要的积分
    /**
     * Kept as an ordinary String and handed back unchanged by its getter; nothing in this class
     * transforms or compares it.
     */
    private String file_password;//:        -: 内容访问密码
    private String file_time;//:        -: 上传时间
    private String app_name;//:        -: 应用名称
    private String app_packname;//:        -: 应用包名
    private String app_version;//:        -: 应用版本号
    private String dev_id;//:        -: 设备的ID
    private String dev_phone;//:        -: 设备手机型号
    private String dev_size;//:        -: 设备屏幕尺寸

    /**
     * Arguments are assigned purely by position, and sixteen of the eighteen are Strings, so
     * swapping two neighbouring String arguments still compiles and silently stores each value in
     * the wrong field; keep call sites in this exact order, which matches the field order above.
     */
    public UploadBean(String file_id, String file_name, String file_show_name, String file_type, String file_img_url,
                      String file_share_type, int file_action_num, String file_detail, String file_size, int file_point,
                      String file_password, String file_time, String app_name, String app_packname, String app_version,
                      String dev_id, String dev_phone, String dev_size) {
        this.file_id = file_id;
        this.file_name = file_name;
        this.file_show_name = file_show_name;
        this.file_type = file_type;
        this.file_img_url = file_img_url;
        this.file_share_type = file_share_type;
        this.file_action_num = file_action_num;
        this.file_detail = file_detail;
        this.file_size = file_size;
        this.file_point = file_point;
        this.file_password = file_password;
        this.file_time = file_time;
        this.app_name = app_name;
        this.app_packname = app_packname;
        this.app_version = app_version;
        this.dev_id = dev_id;
        this.dev_phone = dev_phone;
        this.dev_size = dev_size;
    }

    public String getFile_id() {
        return file_id;
    }

    /**
     * Setters overwrite the field with no validation, so passing null simply clears it and the
     * matching getter then returns null.
     */
    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_show_name() {
        return file_show_name;
    }

    public void setFile_show_name(String file_show_name) {
        this.file_show_name = file_show_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_img_url() {
        return file_img_url;
    }

    public void setFile_img_url(String file_img_url) {
        this.file_img_url = file_img_url;
    }

    public String getFile_share_type() {
        return file_share_type;
    }

    public void setFile_share_type(String file_share_type) {
        this.file_share_type = file_share_type;
    }

    public int getFile_action_num() {
        return file_action_num;
    }

    public void setFile_action_num(int file_action_num) {
        this.file_action_num = file_action_num;
    }

    public String getFile_detail() {
        return file_detail;
    }

    public void setFile_detail(String file_detail) {
        this.file_detail = file_detail;
    }

    /**
     * Size is kept as text rather than a number, so any arithmetic or comparison on it needs
     * parsing by the caller.
     */
    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public int getFile_point() {
        return file_point;
    }

    public void setFile_point(int file_point) {
        this.file_point = file_point;
    }

    public String getFile_password() {
        return file_password;
    }

    public void setFile_password(String file_password) {
        this.file_password = file_password;
    }

    /**
     * Upload time is likewise stored and returned as text, with no parsing or format check here.
     */
    public String getFile_time() {
        return file_time;
    }

    public void setFile_time(String file_time) {
        this.file_time = file_time;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_packname() {
        return app_packname;
    }

    public void setApp_packname(String app_packname) {
        this.app_packname = app_packname;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public String getDev_phone() {
        return dev_phone;
    }

    public void setDev_phone(String dev_phone) {
        this.dev_phone = dev_phone;
    }

    public String getDev_size() {
        return dev_size;
    }

    public void setDev_size(String dev_size) {
        this.dev_size = dev_size;
    }
}
