/*
 * Match row with the name and image path for each team; only match_des has a default value.
 */
package com.app.mxi.snapgoal.bean;

public class matchlist {

    /**
     * match_des starts as the four-letter string "null", not a null reference, so a null check
     * will not catch an unset description.
     */
    public String id,match_name,startdate,match_Id,match_venue,created,published,
    		team1,team2,enddate,team_name1,team_name1_full_path,team_name2,
    		team_name2_full_path,tourment_name,tournament_id,match_des="null",
    		sort_date,ordering;
	
}
