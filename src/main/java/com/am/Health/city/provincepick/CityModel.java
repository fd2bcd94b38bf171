/*
 * Holds a city's id and name as a picker entry whose display text never comes back null.
 */
package com.am.Health.city.provincepick;

import com.am.Health.city.view.PickerItem;

public class CityModel implements PickerItem {
    public String id;

    public String name;

    @Override
    public String getText() {
        return null == name ? "" : name;
    }

    @Override
    public String toString() {
        return name + "[" + id + "]";
    }
}
