package com.app.palsports.Utilities;

/**
 * A country of the login screen's spinner, as GetJsonData.get_Country reads it.
 */
public class Country {
    public int id;
    public int mNum;
    public String name;
    public int code;
    public String mCountryISO;
    public String mCountryCodeStr;
    public String picture;
    public int first;
}
