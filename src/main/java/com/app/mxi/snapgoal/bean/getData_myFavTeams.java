/*
 * Entry for one of a user's favourite teams, carrying team_name and te_name as two separate
 * strings beside the team, tournament and match ids.
 */
package com.app.mxi.snapgoal.bean;

public class getData_myFavTeams {

    public String id;
    public String team_id;
    public String team_name;
    public String tournament_id;
    public String image_full_path;
    public String te_name;
    public String match_id;
    public String tourment_name;
}
