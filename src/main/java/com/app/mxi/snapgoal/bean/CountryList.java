/*
 * Country record that also carries success, error_message and action, so one object holds both row
 * data and response status.
 */
package com.app.mxi.snapgoal.bean;

public class CountryList {

    public String id;
    public String name;
    public String code;
    public String picture;
    public String first;
    public String success;
    public String error_message;
    public String action;

}
