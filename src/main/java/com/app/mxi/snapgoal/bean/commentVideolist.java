/*
 * One comment on a video, linked to that video only by the video_id string.
 */
package com.app.mxi.snapgoal.bean;

public class commentVideolist {


    public String id;
    public String created;
    public String video_id;
    public String comment;
    public String published;
    public String user_name;
}
