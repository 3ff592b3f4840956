/*
 * Team row for a grouped list; isSubscribed is an int, while points and played stay strings.
 */
package com.app.mxi.snapgoal.bean;

public class TeamListChild {

	public String id;
	public String img_url;
	public String title;
    public int isSubscribed;
    public String points;
    public String played;

}
