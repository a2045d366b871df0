package com.calvonex.sens8.device.light;

/**
 * One turn-off delay choice: its label and whether it is the selected one.
 */
public class LightTurnOffModel {
    private String name;
    private boolean isSelect;

    public LightTurnOffModel(String name, boolean select) {
        this.name = name;
        this.isSelect = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
