/*
 * Subscription record for one team in a tournament, with duration, net_amount and publish_down all
 * kept as strings. The team and the tournament appear both by id and by name.
 */
package com.app.mxi.snapgoal.bean;

public class checkTeamExpery {

    public String duration ;
    public String tourment_name;
    public String net_amount;
    public String id;
    public String team_name;
    public String team_id;
    public String device_id;
    public String publish_down;
    public String akeebasubs_level_id;
    public String tournament_id;
}
