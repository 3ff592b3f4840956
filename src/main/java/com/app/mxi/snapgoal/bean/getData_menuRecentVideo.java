/*
 * Recent-video entry with the same fields as videolist except url. It does not extend BaseVideo,
 * so changes made there do not reach it.
 */
package com.app.mxi.snapgoal.bean;

public class getData_menuRecentVideo {

    public String id;
    public String image_url;
    public String player_name;
    public String video_title;
    public String video_des;
    public String video_full_path;
    public String startdate;

}
