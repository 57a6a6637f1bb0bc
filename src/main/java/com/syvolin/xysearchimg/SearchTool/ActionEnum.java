/*
 * Lists the six actions the app can bind to an image, each carrying a display name, a drawable
 * resource id for its icon and a short description shown to the user.
 */
package com.syvolin.xysearchimg.SearchTool;

import com.syvolin.xysearchimg.R;

public enum ActionEnum {

    /**
     * Declaration order fixes ordinal() and values() order, so reordering constants changes any
     * index derived from them.
     */
    Baidu("以图搜图", R.drawable.s_bd, "通过百度搜索屏幕文字内容"),
    JingDonBuy("商品搜索(京东)", R.drawable.s_jd, "对屏幕截图，然后发送到京东拍照购"),
    TaoBaoBuy("商品搜索(淘宝)", R.drawable.s_tb, "对屏幕截图，然后发送到淘宝拍立淘"),
    WxCut("微信收藏", R.drawable.s_love, "可将截图内容直接添加到微信收藏"),
    WxSend("发给微信好友", R.drawable.s_wx, "可以截图，然后发送给微信好友"),
    Zxing("二维码识别", R.drawable.s_zxing, "提取二维码内容，并自从自动调整");

    private String actionName; //操作名称
    private int actionImg; //操作图标
    private String actionRemark; //操作备注

    ActionEnum(String actionName, int actionImg, String actionRemark) {
        this.actionName = actionName;
        this.actionImg = actionImg;
        this.actionRemark = actionRemark;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * Each constant is one shared instance, so a setter call changes that action's text for every
     * holder of the constant.
     */
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getActionImg() {
        return actionImg;
    }

    public void setActionImg(int actionImg) {
        this.actionImg = actionImg;
    }

    public String getActionRemark() {
        return actionRemark;
    }

    public void setActionRemark(String actionRemark) {
        this.actionRemark = actionRemark;
    }
}
