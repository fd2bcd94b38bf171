/*
 * A province model with public id, name and city fields that are set directly. getText returns
 * name, so provinces can feed a picker wheel.
 */
package com.am.Health.city.provincepick;

import com.am.Health.city.view.PickerItem;

import java.util.ArrayList;

/**
 * 省份：id、名称和它下面的城市
 */
public class ProvinceModel implements PickerItem {
    public String id;

    public String name;

    public ArrayList<CityModel> city;

    @Override
    public String getText() {
        return name;
    }
}
