/*
 * Plain holder for one start and end time, kept as strings in 24-hour and 12-hour forms, plus
 * startPAMType and endPAMType strings. Nothing is converted or checked here, so each form holds
 * only what a caller stored, and the forms can disagree.
 */
package com.calvonex.sens8.util.bean;

public class ATMTimeBean {

    private String start24String;
    private String end24String;
    private String start12String;
    private String end12String;
    private String startPAMType;
    private String endPAMType;

    public String getStartPAMType() {
        return startPAMType;
    }

    public void setStartPAMType(String startPAMType) {
        this.startPAMType = startPAMType;
    }

    public String getEndPAMType() {
        return endPAMType;
    }

    public void setEndPAMType(String endPAMType) {
        this.endPAMType = endPAMType;
    }

    /**
     * Fills only the 24-hour pair. The 12-hour strings and both PAM types stay null until their
     * setters run.
     */
    public ATMTimeBean(String start24String, String end24String) {
        this.start24String = start24String;
        this.end24String = end24String;
    }

    public ATMTimeBean() {
    }

    public String getStart24String() {
        return start24String;
    }

    public void setStart24String(String start24String) {
        this.start24String = start24String;
    }

    public String getEnd24String() {
        return end24String;
    }

    public void setEnd24String(String end24String) {
        this.end24String = end24String;
    }

    public String getStart12String() {
        return start12String;
    }

    public void setStart12String(String start12String) {
        this.start12String = start12String;
    }

    public String getEnd12String() {
        return end12String;
    }

    public void setEnd12String(String end12String) {
        this.end12String = end12String;
    }
}
