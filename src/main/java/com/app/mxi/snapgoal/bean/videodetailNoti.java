/*
 * Video detail for a notification, holding BaseVideo's six fields plus player_name and startdate
 * without extending BaseVideo. It declares the same field set as videolist.
 */
package com.app.mxi.snapgoal.bean;

public class videodetailNoti {

    public String id;
    public String url;
    public String video_full_path;
    public String image_url;
    public String player_name;
    public String video_title;
    public String video_des;
    public String startdate;
}
