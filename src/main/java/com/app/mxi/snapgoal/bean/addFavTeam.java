/*
 * Reply to adding a favourite team: status, message, and the limit and current selection counts,
 * all kept as strings.
 */
package com.app.mxi.snapgoal.bean;

public class addFavTeam {

     public String success ;
     public String error_message ;
     public String limit_team_favorites;
     public String selected_team_favorites;
     public String msg;

}
