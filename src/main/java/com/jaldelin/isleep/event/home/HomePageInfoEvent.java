/*
 * An EventEntity holding one ISleepValue for today and a list of further ISleepValue entries. The
 * single value is null until set, while the list starts empty and is replaced wholesale by its
 * setter. Both fields are declared below their accessors.
 */
package com.jaldelin.isleep.event.home;

import com.jaldelin.isleep.view.sleep.ISleepValue;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

public class HomePageInfoEvent extends EventEntity {

    public ISleepValue getToday() {
        return today;
    }

    public void setToday(ISleepValue today) {
        this.today = today;
    }

    public List<ISleepValue> getThereDay() {
        return thereDay;
    }

    public void setThereDay(List<ISleepValue> thereDay) {
        this.thereDay = thereDay;
    }

    private ISleepValue today;
    private List<ISleepValue> thereDay = new ArrayList<ISleepValue>();



}
