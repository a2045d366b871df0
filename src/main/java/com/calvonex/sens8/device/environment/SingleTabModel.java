package com.calvonex.sens8.device.environment;

/**
 * One sensor tab: its name and whether it is the selected one.
 */
public class SingleTabModel {
    private String tabName;
    private boolean isSelect;

    public SingleTabModel(String tabName, boolean select) {
        this.tabName = tabName;
        this.isSelect = select;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
