/*
 * An EventEntity with three string lists, for sleep, brain and pressure. Each list starts empty
 * and is replaced wholesale by its setter. The getters return the live lists, so items added
 * through them stay in the event, and a null passed to a setter is returned as null.
 */
package com.jaldelin.isleep.event.report;

import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

public class MonthReportDetailsEvent extends EventEntity {

    private List<String> sleep = new ArrayList<String>();;
    private List<String> brain = new ArrayList<String>();;
    private List<String> pressure = new ArrayList<String>();;

    public List<String> getSleep() {
        return sleep;
    }

    public void setSleep(List<String> sleep) {
        this.sleep = sleep;
    }

    public List<String> getBrain() {
        return brain;
    }

    public void setBrain(List<String> brain) {
        this.brain = brain;
    }

    public List<String> getPressure() {
        return pressure;
    }

    public void setPressure(List<String> pressure) {
        this.pressure = pressure;
    }


}
