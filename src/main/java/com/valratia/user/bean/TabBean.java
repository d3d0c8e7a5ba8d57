package com.valratia.user.bean;

/**
 * An entry of the sort and type tabs: the shown name and the value sent for it. select is set
 * only by the app.
 */
public class TabBean {

    private String name;
    private String type;
    private boolean select;

    public TabBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
