/*
 * Holds the server addresses the app calls, as static strings that are read wherever a request is
 * built. Every endpoint except mainurl goes to one backend script and differs only in its task
 * query parameter, and mainurl instead points at a separate site over plain HTTP. The fields are
 * public and not final, so any code can reassign one at runtime, and every later reader then sees
 * the new value.
 */
package com.app.mxi.snapgoal.json;

public class Url {


    /**
     * This is the only entry on the http scheme and the only one without a query string; it names
     * a site root rather than a task.
     */
    public static String mainurl = "http://www.mainsite.example/";
    public static String matchlist = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=matchlist";
    public static String tournamentlist = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=tournamentlist";
    public static String login_ckeck_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=checklogindetail";
    public static String recentvideos_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=recentvideolist";
    public static String myvideos_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=videolist";
    public static String activeTeamDetails = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=teamlist";
    /**
     * Uses the same videodetail task as getNotificationVideoDetails, so both names reach one
     * endpoint, but changing one string does not change the other.
     */
    public static String comment_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=videodetail";
    public static String add_comment_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=addvideocomment";
    public static String my_fav_team_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=userfavouriteteamlist";
    public static String get_setting_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getsetting";
    public static String add_setting_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=addsetting";
    public static String sendfeeback_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=sendfeeback";
    public static String profile_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getuserprofiledata";
    public static String change_pass_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=changepassword";
    public static String useregister_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=useregister";
    public static String logout_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=logoutuser";
    public static String forgotpassword_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=forgotpassword";
    /**
     * The field name speaks of a favourite team, but the task value is addsubscription; go by the
     * task when tracing what the server does.
     */
    public static String add_fav_team_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=addsubscription";
    public static String free_tam_count_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=userfreeteam";
    public static String getsubscription_data = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=subscriptionlist";
    /**
     * The task value here is deletefavteam, so removal is keyed under the favourite-team name even
     * though adding uses the addsubscription task.
     */
    public static String delete_subscption_url = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=deletefavteam";
    /**
     * Shares the videodetail task with comment_url.
     */
    public static String getNotificationVideoDetails = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=videodetail";
    public static String getNotificationNewsDetails = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getNewsDetail";
    public static String getNotificationMatchDetails = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getMatchDetail";

    /**
     * Ends in an empty user= parameter, so a caller appends the user value before sending; sent as
     * is, the request carries an empty user.
     */
    public static String news_AR = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getNewsV2&user=";
    /**
     * Unlike news_AR, the language is fixed to EN inside the URL, so nothing needs to be appended.
     */
    public static String news_EN = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getNewsV2&lang=EN";
    public static String matches = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getMatchesV2";
    public static String countryurl = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getCountries";
    /**
     * The field is named for login, but the task is registerV2. The V2 tasks and the country and
     * rank tasks form a block separate from the older task list above.
     */
    public static String Loginurl = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=registerV2";
    /**
     * Sits beside activeTeamDetails by name but calls the getRankTable task, not teamlist.
     */
    public static String activeRankDetails = "https://www.backendhost.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getRankTable";


}
