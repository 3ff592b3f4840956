/*
 * Team entry within a tournament; is_favourite is an int while the ids stay strings.
 */
package com.app.mxi.snapgoal.bean;

public class teamlist{
	
	public String id;
	public String team_name;
	public String tournament_id;
	public String image_full_path;
	public int is_favourite;

}
