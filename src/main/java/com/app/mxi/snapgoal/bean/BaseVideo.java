/*
 * Shared video fields; recentvideolist and videolist extend it, so a field added here reaches
 * both.
 */
package com.app.mxi.snapgoal.bean;

public class BaseVideo {
    public String id, url, video_full_path, video_des, image_url,video_title;
}
