/*
 * Keeps the province list and the per-province city lists, and a null region gives empty ones. The
 * city wheel starts with province 0's cities and is refilled whenever the province wheel changes.
 * Confirming reads both wheels back.
 */
package com.talvavia.ivy.widget.wheelview;

import android.content.Context;
import android.widget.NumberPicker;

import com.talvavia.ivy.model.config.ConstantConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province, then one of its cities (the config's city list i belongs to province i).
 */
public class RegionWheelPicker extends WheelPicker {

    public interface OnRegionSelectedListener {
        void onSelected(String province, String city);
    }

    private final OnRegionSelectedListener listener;
    private final List<String> provinces;
    private final List<List<String>> cities;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;

    public RegionWheelPicker(Context context, OnRegionSelectedListener listener, ConstantConfig.RegionConfigBean region) {
        super(context);
        this.listener = listener;
        this.provinces = region == null ? new ArrayList<>() : region.getProvince();
        this.cities = region == null ? new ArrayList<>() : region.getCity();
        provinceWheel = addWheel(provinces);
        cityWheel = addWheel(citiesOf(0));
        provinceWheel.setOnValueChangedListener((picker, oldValue, newValue) -> showCities(newValue));
    }

    private List<String> citiesOf(int province) {
        // A province with no city list, such as index 5 when there are four lists, gives an empty
        // list.
        return province < cities.size() ? cities.get(province) : new ArrayList<>();
    }

    private void showCities(int province) {
        fill(cityWheel, citiesOf(province));
        // The city wheel goes back to its first item on every refill, so an earlier city index
        // never outlives a province change.
        cityWheel.setValue(0);
    }

    public void setSelectedRegion(String province, String city) {
        int p = provinces.indexOf(province);
        if (p >= 0) {
            // An unknown city gives -1, which setSelectedPosition ignores, so the first city stays
            // selected.
            setSelectedPosition(p, citiesOf(p).indexOf(city));
        }
    }

    @Override
    public void setSelectedPosition(int province, int city) {
        if (province < 0 || province >= provinces.size()) {
            return;
        }
        provinceWheel.setValue(province);
        // setValue does not fire the value-changed listener, so the cities are refilled here
        // directly.
        showCities(province);
        if (city >= 0 && city < citiesOf(province).size()) {
            cityWheel.setValue(city);
        }
    }

    @Override
    protected void onConfirm() {
        if (provinces.isEmpty()) {
            return;
        }
        int p = provinceWheel.getValue();
        List<String> list = citiesOf(p);
        // A province without cities confirms an empty city string.
        listener.onSelected(provinces.get(p), list.isEmpty() ? "" : list.get(cityWheel.getValue()));
    }
}
