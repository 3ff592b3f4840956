/*
 * News article record; every field, including published and created, is a raw string with no
 * parsing.
 */
package com.app.mxi.snapgoal.bean;

public class NewsData {

    public String headline;
    public String article;
    public String id;
    public String language;
    public String published;
    public String created;
    public String thumbnail;

}
