/*
 * Per-weekday state for the repeat grid: label, selected, enabled and the day key written into the
 * repeat string.
 */
package com.calvonex.sens8.device.devicemode.schedule;

public class WeekModel {
    private String showText;
    private boolean isSelect;
    private boolean isAble;
    /**
     * Holds the day index as text ("0" to "6"). GetRepeat joins these keys into the saved repeat
     * list.
     */
    private String key;

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isAble() {
        return isAble;
    }

    public void setAble(boolean able) {
        isAble = able;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
