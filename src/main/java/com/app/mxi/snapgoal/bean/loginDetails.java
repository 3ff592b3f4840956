/*
 * Login reply with status, error text, user id, name, email and premium flag. The field spellings,
 * including capitalised Name and Email and isPreminumUser as written, match the keys listed in the
 * comment below.
 */
package com.app.mxi.snapgoal.bean;

public class loginDetails {

    //"success":"","error_message":"","userid":"","Name":"","Email":"","isPreminumUser":""
    public String success;
    public String error_message;
    public String userid;
    public String Name;
    public String Email;
    public String isPreminumUser;

}
