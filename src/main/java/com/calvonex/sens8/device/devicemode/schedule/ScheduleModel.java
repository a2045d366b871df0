/*
 * Holds one device's schedule plan, with its id, owning device id, name, repeat string, update
 * time and a list of IntervalsBean time spans, and can be serialized. deepCopyExact builds a new
 * model with newly created interval objects, so editing the copy's intervals does not change the
 * original's. When it is given an interval, any entry with the same id is left out, which yields a
 * copy with that time removed; deepCopy is the same copy with nothing left out.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleModel implements Serializable {

    long id;
    long deviceId;
    String planName;
    String repeats;
    long updateTime;

    List<IntervalsBean> intervals;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getRepeats() {
        return repeats;
    }

    public void setRepeats(String repeats) {
        this.repeats = repeats;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<IntervalsBean> getIntervals() {
        return intervals;
    }

    public void setIntervals(List<IntervalsBean> intervals) {
        this.intervals = intervals;
    }

    @Override
    public String toString() {
        return "ScheduleModel{" +
                "id=" + id +
                ", deviceId=" + deviceId +
                ", planName='" + planName + '\'' +
                ", repeats='" + repeats + '\'' +
                ", updateTime=" + updateTime +
                ", intervals=" + intervals +
                '}';
    }

    /**
     * Copy with all intervals kept; like deepCopyExact, it requires intervals to be non-null.
     */
    public ScheduleModel deepCopy() {
        return deepCopyExact(null);
    }


    /**
     * Iterates intervals directly, so it throws if intervals is null. Only ids are compared: with
     * interval ids 3, 5 and 7 and newItem id 5, the copy holds new objects for 3 and 7, in that
     * order; every entry sharing the id is dropped.
     */
    public ScheduleModel deepCopyExact(IntervalsBean newItem) {
        ScheduleModel scheduleModel = new ScheduleModel();
        scheduleModel.setRepeats(this.repeats);
        scheduleModel.setDeviceId(this.deviceId);
        scheduleModel.setPlanName(this.planName);
        scheduleModel.setId(this.id);
        scheduleModel.setUpdateTime(this.updateTime);
        List<IntervalsBean> beans = new ArrayList<>();
        for (IntervalsBean intervalsBean : this.intervals) {
            if (newItem != null && intervalsBean.getId() == newItem.getId()) {
                continue; // 删除此时间
            }
            // Only end, id, start, repeats and safePlanId are carried over; the state value read
            // elsewhere through getState is not set on the copy.
            IntervalsBean intervalsBean1 = new IntervalsBean();
            intervalsBean1.setEnd(intervalsBean.getEnd());
            intervalsBean1.setId(intervalsBean.getId());
            intervalsBean1.setStart(intervalsBean.getStart());
            intervalsBean1.setRepeats(intervalsBean.getRepeats());
            intervalsBean1.setSafePlanId(intervalsBean.getSafePlanId());
            beans.add(intervalsBean1);
        }
        scheduleModel.setIntervals(beans);
        return scheduleModel;
    }
}
