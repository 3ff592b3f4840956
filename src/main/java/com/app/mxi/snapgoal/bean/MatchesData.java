/*
 * Match record made of flat public strings: team ids, team names, and image name and path pairs
 * for each side. Every value, including the dates and the result, stays text for callers to parse.
 */
package com.app.mxi.snapgoal.bean;

public class MatchesData {

    public String id, match_id, team1, team2, enddate, ordering, match_des, tourment_name, published,
            created, general, tournament_id, match_name, started, result,
            match_venue, startdate, team2_name, team1_name, team1_img_name, team1_img_path,
            team2_img_name, team2_img_path;
}
