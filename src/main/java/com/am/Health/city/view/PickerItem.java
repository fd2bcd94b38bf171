/*
 * Picker code calls getText on each model to build the strings a wheel shows.
 */
package com.am.Health.city.view;

/**
 * 滚轮选择器里的一项，getText() 是显示的文字
 */
public interface PickerItem {
    String getText();
}
