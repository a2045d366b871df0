/*
 * Holds the criteria for one event-list request: device-id and event-type lists that grow with add
 * and empty with clear, a time window, paging values and an order string. All other fields use
 * plain setters and getters.
 */
package com.calvonex.sens8.http.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of the event list query. The id and type lists start empty and are never null; start
 * and end are in seconds, 0 meaning no bound.
 */
public class EventFilterQuery {

    private List<Long> deviceIds = new ArrayList<>();
    private List<Integer> eventTypes = new ArrayList<>();
    private long start;
    private long end;
    /**
     * size and page stay 0 and order stays null until they are set.
     */
    private int size;
    private int page;
    private String order;

    /**
     * Returns the live list, so changes made through it change this query.
     */
    public List<Long> getDeviceIds() {
        return deviceIds;
    }

    /**
     * Duplicates are kept; call clearDeviceIds before reusing the query for a new filter.
     */
    public void addDeviceId(long deviceId) {
        deviceIds.add(deviceId);
    }

    public void clearDeviceIds() {
        deviceIds.clear();
    }

    public List<Integer> getEventTypes() {
        return eventTypes;
    }

    /**
     * Duplicates are kept here as well; clearEventTypes empties the list.
     */
    public void addEventTypes(int eventType) {
        eventTypes.add(eventType);
    }

    public void clearEventTypes() {
        eventTypes.clear();
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
