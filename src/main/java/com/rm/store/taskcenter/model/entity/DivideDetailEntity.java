/*
 * Holds one points-divide activity from the server: status codes, where a tap leads (redirectType,
 * resource, staticExtra), its texts, and its numbers as strings that start empty rather than null.
 */
package com.rm.store.taskcenter.model.entity;

import java.util.List;

/**
 * The points-divide activity of the task centre.
 */
public class DivideDetailEntity {
    public int activityStatus;
    public int redirectType;
    public String resource = "";
    public String staticExtra = "";
    public String actName = "";
    public String actDesc = "";
    public int reserveStatus;
    public int remindStatus;
    public String applyPeople = "";
    public String maxintegral = "";
    public String integralCount = "";
}
