/*
 * Winner record of five string fields, created_at included, with no behaviour.
 */
package com.app.mxi.snapgoal.bean;

public class WinnersData {
	
	public String id,name,picture,published,created_at;
}
