package com.talvavia.ivy.widget.wheelview;

import android.content.Context;
import android.widget.LinearLayout;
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
        provinceWheel = new NumberPicker(context);
        cityWheel = new NumberPicker(context);
        show(provinceWheel, provinces);
        showCities(0);
        provinceWheel.setOnValueChangedListener((picker, oldValue, newValue) -> showCities(newValue));
        wheelContainer.addView(provinceWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheelContainer.addView(cityWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private static void show(NumberPicker wheel, List<String> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.size() - 1, 0));
        if (!items.isEmpty()) {
            wheel.setDisplayedValues(items.toArray(new String[0]));
        }
        wheel.setWrapSelectorWheel(false);
    }

    private List<String> citiesOf(int province) {
        return province < cities.size() ? cities.get(province) : new ArrayList<>();
    }

    private void showCities(int province) {
        show(cityWheel, citiesOf(province));
        cityWheel.setValue(0);
    }

    public void setSelectedRegion(String province, String city) {
        int p = provinces.indexOf(province);
        if (p >= 0) {
            setSelectedPosition(p, citiesOf(p).indexOf(city));
        }
    }

    @Override
    public void setSelectedPosition(int province, int city) {
        if (province < 0 || province >= provinces.size()) {
            return;
        }
        provinceWheel.setValue(province);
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
        listener.onSelected(provinces.get(p), list.isEmpty() ? "" : list.get(cityWheel.getValue()));
    }
}
