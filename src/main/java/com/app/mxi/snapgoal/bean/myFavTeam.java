/*
 * Minimal favourite-team holder with only an image string and a name.
 */
package com.app.mxi.snapgoal.bean;

public class myFavTeam {

	public String image;
	public String name;

}
