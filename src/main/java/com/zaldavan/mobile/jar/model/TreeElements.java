/*
 * Bean for one node of a two-level tree. It holds the node's identity and parent link, a title,
 * the content shown for its children when a top-level node opens, and a fold flag. It also holds a
 * command string and styling strings for the icon, button background, view background and text
 * color. Every property is a plain getter and setter pair with no validation, so callers own the
 * consistency between id and parentId.
 */
package com.zaldavan.mobile.jar.model;

public class TreeElements {
    private String id; // 唯一标示ID
    private String title; // 显示的title
    private String childContent; // 一级元素展开时对应二级元素的content
    /**
     * Holds the id of another element; nothing here checks that the id exists, and null is stored
     * as is.
     */
    private String parentId;
    /**
     * Defaults to false; only setFold changes it.
     */
    private boolean fold;

    private String command; // 执行什么命令
    /**
     * describe and icon are stored unchanged; how they are rendered is left to callers.
     */
    private String describe;
    private String icon;

    private String btnBg; // 按钮的background样式

    private String viewBgColor; // 背景颜色

    private String txtColor; // 字体颜色

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChildContent() {
        return childContent;
    }

    public void setChildContent(String childContent) {
        this.childContent = childContent;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBtnBg() {
        return btnBg;
    }

    public void setBtnBg(String btnBg) {
        this.btnBg = btnBg;
    }

    public String getViewBgColor() {
        return viewBgColor;
    }

    public void setViewBgColor(String viewBgColor) {
        this.viewBgColor = viewBgColor;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

}
