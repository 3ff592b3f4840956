/*
 * Group header holding the team rows that sit under it; the rows are TeamListChild objects.
 */
package com.app.mxi.snapgoal.bean;

import java.util.ArrayList;

public class TeamListGroup {

	public String id;
	public String img_url;
	public String title;
	
	/**
	 * Starts as an empty list, so a new group never holds a null list here, even before any child
	 * is added.
	 */
	public ArrayList<TeamListChild> teamListChildren = new ArrayList<TeamListChild>();

}
