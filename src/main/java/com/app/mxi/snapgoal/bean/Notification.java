/*
 * Notification payload fields; type and activityId are plain strings with no checking here.
 */
package com.app.mxi.snapgoal.bean;

public class Notification {

    public String headline;
    public String body;
    public String type;
    public String thumbnail;
    public String activityId;

}
