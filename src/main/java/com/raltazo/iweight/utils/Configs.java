/*
 * Holds the fixed default order of parameter ids for the analysis page.
 */
package com.raltazo.iweight.utils;

import java.util.Arrays;
import java.util.List;

public class Configs {
    /**
     * 分析页面默认显示的参数id(偏好DEFAULT_SHOW_ITEMS不存在时)
     */
    public static final List<Integer> DEFAULT_SHOW_ITEMS = Arrays.asList(19, 17, 18, 1, 2, 3, 0, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14);
}
