/*
 * Subscription plan entry; price and duration are strings, not numbers.
 */
package com.app.mxi.snapgoal.bean;

public class subscription_data {

    public  String title ;
    public  String description ;
    public  String akeebasubs_level_id ;
    public  String price ;
    public  String duration ;
}
