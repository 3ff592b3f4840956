/*
 * Sign-up reply with status, error text, new user id and premium flag: the loginDetails fields
 * without name or email.
 */
package com.app.mxi.snapgoal.bean;

public class signUpDetails {

    //"success":"","error_message":"","userid":"","isPreminumUser":""
    public String success;
    public String error_message;
    public String userid;
    public String isPreminumUser;
}
