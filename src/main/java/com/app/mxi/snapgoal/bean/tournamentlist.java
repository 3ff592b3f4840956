/*
 * Tournament entry: id, name and image path, all strings.
 */
package com.app.mxi.snapgoal.bean;

public class tournamentlist{
	
	public String id;
	public String tourment_name;
	public String image_full_path;

}
