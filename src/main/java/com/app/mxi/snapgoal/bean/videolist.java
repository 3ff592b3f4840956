/*
 * BaseVideo plus player_name and startdate, giving the same fields that videodetailNoti declares
 * on its own.
 */
package com.app.mxi.snapgoal.bean;

public class  videolist extends BaseVideo {

    public String player_name,startdate;

}
