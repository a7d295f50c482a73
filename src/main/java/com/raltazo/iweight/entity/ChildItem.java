/*
 * Immutable row for one analysis-page parameter: an id, a string resource for the title, the value
 * and unit text, and a state holding the segment index that DataUtils computes.
 */
package com.raltazo.iweight.entity;

/**
 * 分析页面的一项参数，state为-1表示没有数据
 */
public class ChildItem {
    private int id;
    private int title;
    private String value;
    private String unit;
    private int state;

    public ChildItem(int id, int title, String value, String unit, int state) {
        this.id = id;
        this.title = title;
        this.value = value;
        this.unit = unit;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public int getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public int getState() {
        return state;
    }
}
