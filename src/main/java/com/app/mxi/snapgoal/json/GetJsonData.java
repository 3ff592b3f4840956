/*
 * Fetches data from the app's backend over HTTP and turns each JSON reply into bean objects or
 * short status strings. Most fetch methods follow one pattern: they clear a public static list,
 * send the request through a single ServiceHandler field, parse the reply's "data" member, and
 * append one bean per element. Screens then read the shared static lists and response fields after
 * the call returns. Other methods send the request, pick one field such as "success" or "message"
 * out of the reply, and return it. Every network and parse error is caught inside the method, so
 * callers find out about failure only through an empty list, a null return or an unchanged static
 * field.
 */
package com.app.mxi.snapgoal.json;

import android.util.Log;

import com.app.mxi.snapgoal.bean.MatchesData;
import com.app.mxi.snapgoal.bean.NewsData;
import com.app.mxi.snapgoal.bean.WinnersData;
import com.app.mxi.snapgoal.bean.addFavTeam;
import com.app.mxi.snapgoal.bean.getData_menuRecentVideo;
import com.app.mxi.snapgoal.bean.loginDetails;
import com.app.mxi.snapgoal.bean.matchlist;
import com.app.mxi.snapgoal.bean.recentvideolist;
import com.app.mxi.snapgoal.bean.signUpDetails;
import com.app.mxi.snapgoal.bean.subscription_data;
import com.app.mxi.snapgoal.bean.teamlist;
import com.app.mxi.snapgoal.bean.tournamentlist;
import com.app.mxi.snapgoal.bean.videodetailNoti;
import com.app.mxi.snapgoal.bean.videolist;
import com.app.palsports.MenuFragments.HomeFragment;
import com.app.palsports.MenuFragments.StartFragment;
import com.app.palsports.Utilities.Country;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJsonData {

	/**
	 * Every list below is static, so all GetJsonData instances share one copy. Each list holds
	 * only the result of the most recent call to the method that fills it, because that method
	 * clears the list before it sends its request.
	 */
	public static  ArrayList<recentvideolist > recentvideo_array= new ArrayList<recentvideolist>();
	public static  ArrayList<matchlist > matchdetails= new ArrayList<matchlist>();
	public static List<teamlist> activitTeamLeasDetails= new ArrayList<teamlist>();
	public static ArrayList<getData_menuRecentVideo> menu_videoList= new ArrayList<getData_menuRecentVideo>();
	public static ArrayList<videolist> my_videoList= new ArrayList<videolist>();
	public static ArrayList<loginDetails> logindetails= new ArrayList<loginDetails>();
	public static ArrayList<signUpDetails> signupDetails= new ArrayList<signUpDetails>();
	public static ArrayList<addFavTeam> addFavTeam= new ArrayList<addFavTeam>();
	/**
	 * This field has the same name as its element type. Java keeps type names and field names
	 * apart, so in getActiveTeam `tournamentlist m = new tournamentlist()` refers to the type,
	 * while `tournamentlist.add(m)` refers to this list.
	 */
	public static List<tournamentlist> tournamentlist= new ArrayList<tournamentlist>();
	public static ArrayList<subscription_data> subscriptionDetails= new ArrayList<subscription_data>();

	/**
	 * These three status strings are set from a reply's "success" (or similar) value. None of them
	 * is reset before a request, so after a failed call each still holds the value from the
	 * previous successful one.
	 */
	public static String login_responce;
	public static String feedback_responce;
	public static String guess_response;
	public static ArrayList<videodetailNoti> videodetailNotiArray= new ArrayList<videodetailNoti>();
	public static ArrayList<NewsData> newsdetailNotiArray= new ArrayList<NewsData>();
	public static ArrayList<MatchesData> matchdetailNotiArray= new ArrayList<MatchesData>();

	public static ArrayList<NewsData> newsDataListAR= new ArrayList<NewsData>();
	public static ArrayList<NewsData> newsDataListEN= new ArrayList<NewsData>();
	public static ArrayList<WinnersData> winnersList= new ArrayList<WinnersData>();
	public static ArrayList<MatchesData> matchesDataList= new ArrayList<MatchesData>();

	 /**
	  * Starts at 5 but freeTeamCount sets it to 0 as soon as it runs, so this starting value only
	  * holds until the first call.
	  */
	 public static int free_team_count=5;
	public static ArrayList<Country> my_countryList= new ArrayList<Country>();


	/**
	 * A single handler created with each GetJsonData instance and used by every request method in
	 * this class.
	 */
	ServiceHandler sh = new ServiceHandler();
	/**
	 * Asks for the home-screen list of recent videos for the current user and fills
	 * recentvideo_array. The user_id is read from HomeFragment when the method runs, so it must
	 * already be set.
	 */
	public void getRecentVideo(){


		// The list is cleared before the request goes out, so if the call or parse fails the list
		// is left empty rather than holding old entries.
		recentvideo_array.clear();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Building post parameters

		nameValuePairs.add(new BasicNameValuePair("user_id",HomeFragment.user_id));
		// Sends the constant "1" for is_home along with the user id. The capacity of 1 given to
		// the list above is only a starting size and does not limit these two entries.
		nameValuePairs.add(new BasicNameValuePair("is_home","1"));


		try {

			String jsonStr = sh.makeServiceCall(Url.recentvideos_url,ServiceHandler.POST,nameValuePairs);
			Log.e("# recentvideo_array  ##","user id "+ HomeFragment.user_id+" === " + jsonStr);

			Log.e("jsonStr ", "" + jsonStr);
			try {
				JSONObject main_object = new JSONObject(jsonStr);
				JSONArray jArray = main_object.getJSONArray("data");

				// Every field is read with getString, so an element missing any of the six keys
				// throws JSONException. Earlier elements stay in the list: if element 3 of 10
				// fails, the list holds elements 0 to 2.
				for (int i = 0; i < jArray.length(); i++) {
					recentvideolist rec = new recentvideolist();
					JSONObject jObject = jArray.getJSONObject(i);


					rec.id = jObject.getString("id");
					rec.video_title = jObject.getString("video_title");
					rec.video_des = jObject.getString("video_des");
					rec.image_url = jObject.getString("image_url");
					rec.video_full_path = jObject.getString("video_full_path");
					rec.url = jObject.getString("url");

					recentvideo_array.add(rec);

				}

			} catch (JSONException e1) {

				Log.e("Error", e1.getMessage());

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}
	}




	/**
	 * The code fetches the tournament list (id, name, image path) with a GET request and no
	 * parameters, and fills tournamentlist. The user id appears only in the log line.
	 */
	public void getActiveTeam(){


		tournamentlist.clear();


		try {

			String jsonStr = sh.makeServiceCall(Url.tournamentlist,ServiceHandler.GET);
			Log.e("##  tournamentlist #","user id "+ HomeFragment.user_id+" === " + jsonStr);
			try {

				JSONObject jsonObj = new JSONObject(jsonStr);
				JSONArray jArray = jsonObj.getJSONArray("data");

				for (int i = 0; i < jArray.length(); i++) {
					tournamentlist m = new tournamentlist();
					JSONObject jObject = jArray.getJSONObject(i);

					m.id = jObject.getString("id");
					m.tourment_name = jObject.getString("tourment_name");
					m.image_full_path = jObject.getString("image_full_path");

					tournamentlist.add(m);


				}
			} catch (JSONException e1) {
				Log.e("tournamentlist : Error ", e1.getMessage());

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Fetches the teams of one tournament for the current user and fills activitTeamLeasDetails.
	 * The id argument is sent as tournament_id.
	 */
	public void getActiveTeamlistDetails(String id){


		activitTeamLeasDetails.clear();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Building post parameters

		nameValuePairs.add(new BasicNameValuePair("user_id", HomeFragment.user_id));
		nameValuePairs.add(new BasicNameValuePair("tournament_id", id));



		try {

			String jsonStr = sh.makeServiceCall(Url.activeTeamDetails,ServiceHandler.POST,nameValuePairs);

			try {
				JSONObject jsonObj = new JSONObject(jsonStr);

				JSONArray jArray = jsonObj.getJSONArray("data");

				for (int i = 0; i < jArray.length(); i++) {
					teamlist m = new teamlist();
					JSONObject jObject = jArray.getJSONObject(i);

					m.id = jObject.getString("id");
					m.team_name = jObject.getString("team_name");
					// getInt accepts either a JSON number or a numeric string for is_favourite.
					// Any other value throws JSONException, which stops the loop at that element.
					m.is_favourite = jObject.getInt("is_favourite");
					m.tournament_id = jObject.getString("tournament_id");
					m.image_full_path = jObject.getString("image_full_path");


					activitTeamLeasDetails.add(m);


				}
			} catch (JSONException e1) {
				Log.e("Error", e1.getMessage());
			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}

	}



	/**
	 * Fetches the current user's own videos into my_videoList. Each entry has two more fields
	 * (player_name, startdate) than the recent-video entries.
	 */
	public void get_MyVideoList(){


		my_videoList.clear();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
		nameValuePairs.add(new BasicNameValuePair("user_id", HomeFragment.user_id));

		try {

			String jsonStr = sh.makeServiceCall(Url.myvideos_url,ServiceHandler.POST,nameValuePairs);
			Log.e("#myvideos_url#","user id "+ HomeFragment.user_id+" === " + jsonStr);

			try {
				JSONObject main_object = new JSONObject(jsonStr);
				JSONArray jArray = main_object.getJSONArray("data");

				for (int i = 0; i < jArray.length(); i++) {
					videolist rec = new videolist();
					JSONObject jObject = jArray.getJSONObject(i);

					rec.id = jObject.getString("id");
					rec.video_title = jObject.getString("video_title");
					rec.video_des = jObject.getString("video_des");
					rec.image_url = jObject.getString("image_url");
					rec.video_full_path = jObject.getString("video_full_path");
					rec.player_name = jObject.getString("player_name");
					rec.startdate = jObject.getString("startdate");
					rec.url = jObject.getString("url");

					my_videoList.add(rec);

				}

			} catch (JSONException e1) {

				Log.e("Error", e1.getMessage());

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}


	}


	/**
	 * Loads the country list with a GET request and fills my_countryList. Each Country keeps its
	 * position in the reply as mNum, its numeric dialing code, and the raw code text.
	 */
	public void get_Country(){


		my_countryList.clear();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);


		try {

			String jsonStr = sh.makeServiceCall(Url.countryurl,ServiceHandler.GET);
			Log.e("#mycountry_url#",jsonStr);

			try {
				JSONObject main_object = new JSONObject(jsonStr);
				JSONArray jArray = main_object.getJSONArray("data");

				for (int i = 0; i < jArray.length(); i++) {
					Country rec = new Country();
					JSONObject jObject = jArray.getJSONObject(i);

					// The "+" is removed so the code can be parsed as an integer. For example,
					// "+44" becomes "44" and then 44.
					String code= jObject.getString("code").replace("+","");
					rec.id = jObject.getInt("id");
                    // mNum is the element's index in the reply, not its server id. The first
                    // country gets 0, the second 1, and so on.
                    rec.mNum=i;
					rec.name = jObject.getString("name");
					// A code that still isn't a plain integer after the "+" is removed throws
					// NumberFormatException, which is not a JSONException. It skips the inner
					// catch and lands in the outer one, leaving the countries parsed so far in the
					// list.
					rec.code = Integer.parseInt(code);

					// Both string fields get the code as sent by the server, with the "+" still in
					// it.
					rec.mCountryISO = jObject.getString("code");
					rec.mCountryCodeStr =jObject.getString("code");
					rec.picture = jObject.getString("picture");
					rec.first = jObject.getInt("first");


					my_countryList.add(rec);




				}

			} catch (JSONException e1) {

				Log.e("Error", e1.getMessage());

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}


	}

	/**
	 * Logs in by mobile number and country id and sends the device's Firebase messaging token
	 * along. The raw reply text is returned without being parsed, and the caller interprets it.
	 */
	public String Login(String mobile,int countryid ){

		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("mobile", mobile+""));
		nameValuePairs.add(new BasicNameValuePair("countreyId", countryid+""));
		nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
		nameValuePairs.add(new BasicNameValuePair("fcm", refreshedToken));
		// This default is returned only when the service call throws. Otherwise the method returns
		// whatever the call gave back.
		String success="false";
		try {

			String jsonStr = sh.makeServiceCall(Url.Loginurl,ServiceHandler.POST,nameValuePairs);
			Log.e("#mycountry_url#",jsonStr+" ");
			success=jsonStr;



		}

		catch (Exception e) {
			e.printStackTrace();

		}
		return success;


	}



	/**
	 * Checks email/password or social sign-in credentials and stores a single loginDetails entry
	 * in logindetails. It also sets the shared login_responce string.
	 */
	public void checkLoginDetails(String email, String password, String isFromFacebookGoogle, String device_id, String gcm_regid) {
		Log.v("fblogin","checkLoginDetails");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Building post parameters
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		nameValuePairs.add(new BasicNameValuePair("isFromFacebookGoogle", isFromFacebookGoogle));
		nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
		nameValuePairs.add(new BasicNameValuePair("gcm_regid", gcm_regid));


		logindetails.clear();

		try {

			String jsonStr = sh.makeServiceCall(Url.login_ckeck_url,ServiceHandler.POST,nameValuePairs);

			try {
				JSONObject jsonObj = new JSONObject(jsonStr);


				loginDetails ld = new loginDetails();

				// The chained assignment stores "success" both in the bean and in the static
				// login_responce. If the key is missing, getString throws first, so neither is
				// written and nothing is added to the list.
				login_responce = ld.success = jsonObj.getString("success");
				if (login_responce.equals("true")){
					ld.userid = jsonObj.getString("userid");
					// Name and Email are read only when isFromFacebookGoogle is "0". For any other
					// value those bean fields stay unset.
					if(isFromFacebookGoogle.equals("0")){
						ld.Name = jsonObj.getString("Name");
						ld.Email = jsonObj.getString("Email");
					}
					ld.isPreminumUser = jsonObj.getString("isPreminumUser");

				}else{
					// If "success" is anything but the exact string "true", only error_message is
					// read. userid and isPreminumUser are then left unset.
					ld.error_message = jsonObj.getString("error_message");
				}



				// Reached only when every key required on the chosen branch was present, so
				// logindetails ends up with either zero or one entry.
				logindetails.add(ld);

			} catch (JSONException e1) {

				Log.e("Error", e1.getMessage());

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}
	}


	/**
	 * Posts a feedback text for the current user. The reply's "success" value goes into
	 * feedback_responce and nothing is returned.
	 */
	public void sendFeedBack(String feedback_msg ){


		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Building post parameters
		nameValuePairs.add(new BasicNameValuePair("text", feedback_msg));
		nameValuePairs.add(new BasicNameValuePair("user_id", HomeFragment.user_id));


		try {

			String jsonStr = sh.makeServiceCall(Url.sendfeeback_url,ServiceHandler.POST,nameValuePairs);
			Log.e("###",jsonStr);
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);

				feedback_responce = jsonObj.getString("success");

			} catch (JSONException e1) {

				Log.e("Error", e1.getMessage());

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}
	}



	/**
	 * Submits a score prediction for one match. Unlike the other methods, it places all the values
	 * in the URL's query string and sends no body parameters.
	 */
	public String sendGuess(String match_id,String guessValTeam1,String guessValTeam2,String userid){

		String jsonStr = null;
		// The user, match and both scores are joined onto the URL exactly as given. A match id of
		// 7 with scores 2 and 1 produces "...&match=7&team1_score=2&team2_score=1".
		String url1="http://www.sportsfeed.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=predicateMatch&user="+userid;
		url1 = url1.concat("&match="+match_id);
		url1 = url1.concat("&team1_score="+guessValTeam1);
		url1 = url1.concat("&team2_score="+guessValTeam2);
		Log.d("image1 url is", "<<<<<<<<<<<<<<<<<<<<<<<<"+url1);

		try {
			jsonStr = sh.makeServiceCall(url1,ServiceHandler.POST);
			Log.e("###",jsonStr);
			try {

				JSONObject jsonObj = new JSONObject(jsonStr);
				// guess_response is set only when the reply parses and has "success". The method
				// returns the whole raw reply, not this value.
				guess_response = jsonObj.getString("success");

			} catch (JSONException e1) {
				Log.e("Error", e1.getMessage());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null if the service call threw. If the call succeeded it returns the reply text
		// even when the JSON parse failed.
		return jsonStr;
	}


	/**
	 * Registers an account with name, email, username and password and stores one signUpDetails
	 * entry in signupDetails.
	 */
	public void signup(String name, String email, String username, String password, String device_id, String device_type, String gcm_regid){

		signupDetails.clear();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("username", username));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
		nameValuePairs.add(new BasicNameValuePair("device_type", device_type));
		nameValuePairs.add(new BasicNameValuePair("gcm_regid", gcm_regid));



		try {

			String jsonStr= sh.makeServiceCall(Url.useregister_url,ServiceHandler.POST,nameValuePairs );
			Log.e("#profile_url #", jsonStr);
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				signUpDetails s = new signUpDetails();
				s.success=jsonObj.getString("success");
				// error_message is read before success is checked, so a reply without that key
				// throws here. In that case nothing is added to the list, even for a successful
				// sign-up.
				s.error_message=jsonObj.getString("error_message");



				// userid and isPreminumUser are read only when success is exactly "true".
				if(s.success.equals("true")){


					s.userid=jsonObj.getString("userid");
					s.isPreminumUser=jsonObj.getString("isPreminumUser");

				}


				signupDetails.add(s);
			} catch (JSONException e1) {

				Log.e("Error", e1.getMessage());

			}

		}
		catch (Exception e) {
			e.printStackTrace();

		}


	}

	/**
	 * Posts to the same registration endpoint as signup but sends only the phone and device
	 * fields. The reply is handled the same way, including the rule that error_message must be
	 * present.
	 */
	public void signupdummy( String phone,  String device_id, String device_type, String gcm_regid){

		signupDetails.clear();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
		nameValuePairs.add(new BasicNameValuePair("device_type", device_type));
		nameValuePairs.add(new BasicNameValuePair("gcm_regid", gcm_regid));



		try {

			String jsonStr= sh.makeServiceCall(Url.useregister_url,ServiceHandler.POST,nameValuePairs );
			Log.e("#profile_url #", jsonStr);
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				signUpDetails s = new signUpDetails();
				s.success=jsonObj.getString("success");
				s.error_message=jsonObj.getString("error_message");



				if(s.success.equals("true")){


					s.userid=jsonObj.getString("userid");
					s.isPreminumUser=jsonObj.getString("isPreminumUser");

				}


				signupDetails.add(s);
			} catch (JSONException e1) {

				Log.e("Error", e1.getMessage());

			}

		}
		catch (Exception e) {
			e.printStackTrace();

		}


	}



	/**
	 * Requests a password reset for an email. It returns the reply's "message" text, or null if
	 * the call or parse failed.
	 */
	public String forgetPass(String email){
		String message = null;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
		nameValuePairs.add(new BasicNameValuePair("email", email));


		try {

			String jsonStr = sh.makeServiceCall(Url.forgotpassword_url,ServiceHandler.POST,nameValuePairs);

			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				message = jsonObj.getString("message");

			} catch (JSONException e1) {

				Log.e("Error", e1.getMessage());

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}
		return message;
	}



	/**
	 * Subscribes the current user to a team in a tournament with the given plan, duration,
	 * platform, amount and device. It returns the reply's "success" value, or null on any failure.
	 */
	public String addFavTeam(String team_id,String subscriptionTypeId, String duration, String platform, String tournament_id,String amount, String device_id){
		String success = null;
		addFavTeam.clear();


		// The field, the method and the bean type are all named addFavTeam. Java resolves each by
		// context, so addFavTeam.clear() above refers to the static list.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
		nameValuePairs.add(new BasicNameValuePair("userID", HomeFragment.user_id));
		nameValuePairs.add(new BasicNameValuePair("teamId", team_id));
		nameValuePairs.add(new BasicNameValuePair("subscriptionTypeId", subscriptionTypeId));
		nameValuePairs.add(new BasicNameValuePair("duration", duration));
		nameValuePairs.add(new BasicNameValuePair("platform", platform));
		nameValuePairs.add(new BasicNameValuePair("tournamentId", tournament_id));
		nameValuePairs.add(new BasicNameValuePair("amount", amount));
		nameValuePairs.add(new BasicNameValuePair("device_id", device_id));

		Log.e("add fav team url ", "userID : "+HomeFragment.user_id + ", teamId : " + team_id + ", tournamentId : "
				+ tournament_id + ", subscriptionTypeId : " + subscriptionTypeId + ", duration : " +
				duration + ", platform : " + platform + ", amount : " + amount + ", device_id : " + device_id);

		try {

			String jsonStr = sh.makeServiceCall(Url.add_fav_team_url,ServiceHandler.POST,nameValuePairs);


			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				Log.e("add fav team",jsonStr);
				success = jsonObj.getString("success");

			} catch (JSONException e1) {

				Log.e("Error addFavTeam", e1.getMessage());

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}
		return success;
	}


	/**
	 * Asks how many free teams this device has and stores the count in free_team_count. It returns
	 * the reply's "success" value.
	 */
	public String freeTeamCount(String device_id){
		String message = null;
		// The count is reset before the request, so a failed call leaves 0 and not the value from
		// the last successful call.
		free_team_count = 0;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
		nameValuePairs.add(new BasicNameValuePair("device_id", device_id));

		try {

			String jsonStr = sh.makeServiceCall(Url.free_tam_count_url,ServiceHandler.POST,nameValuePairs);

			try {
				JSONObject jsonObj = new JSONObject(jsonStr);

				// "data" is read before "success". If "data" is not an integer, both assignments
				// are skipped, the count stays 0 and the method returns null.
				free_team_count = jsonObj.getInt("data");
				message = jsonObj.getString("success");
			} catch (JSONException e1) {

				Log.e("Error freeTeamCount", e1.getMessage());

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}
		return message;
	}


/**
 * Loads the subscription plans with a GET request into subscriptionDetails. Price and duration are
 * kept as strings, just as they arrive.
 */
public void getSubscriptionList(){


	subscriptionDetails.clear();

	try {

		String jsonStr = sh.makeServiceCall(Url.getsubscription_data,ServiceHandler.GET);

		try {
			JSONObject main_object = new JSONObject(jsonStr);
			JSONArray jArray = main_object.getJSONArray("data");

			for (int i = 0; i < jArray.length(); i++) {
				subscription_data sub = new subscription_data();
				JSONObject jObject = jArray.getJSONObject(i);

				sub.akeebasubs_level_id = jObject.getString("akeebasubs_level_id");
				sub.title = jObject.getString("title");
				sub.description = jObject.getString("description");
				sub.duration = jObject.getString("duration");
				sub.price = jObject.getString("price");

				subscriptionDetails.add(sub);


			}

		} catch (JSONException e1) {
			Log.e("Error", e1.getMessage());
		}


	}

	catch (Exception e) {
		e.printStackTrace();

	}

}



	/**
	 * Asks the server to remove the current user's subscription to one team in one tournament. The
	 * reply is parsed but never used, and all errors are swallowed, so the caller gets no sign of
	 * the outcome.
	 */
	public void deleteSubscription(String tournament_id,String team_id){


		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Building post parameters
		nameValuePairs.add(new BasicNameValuePair("user_id", HomeFragment.user_id));
		nameValuePairs.add(new BasicNameValuePair("tournament_id", tournament_id));
		nameValuePairs.add(new BasicNameValuePair("team_id", team_id));


		try {

			String jsonStr = sh.makeServiceCall(Url.delete_subscption_url,ServiceHandler.POST,nameValuePairs);

			try {
				JSONObject jsonObj = new JSONObject(jsonStr);


			} catch (JSONException e1) {

			}


		}

		catch (Exception e) {
		}



	}



	/**
	 * Fetches one news item by id, for a notification. It returns the item and also stores it as
	 * the single entry of newsdetailNotiArray.
	 */
	public NewsData getNotificationNew(String news_id){


		newsdetailNotiArray.clear();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
		nameValuePairs.add(new BasicNameValuePair("news_id", news_id));

		try {

			String jsonStr = sh.makeServiceCall(Url.getNotificationNewsDetails,ServiceHandler.POST,nameValuePairs);

			try {
				JSONObject main_object = new JSONObject(jsonStr);
				JSONArray jArray = main_object.getJSONArray("data");

				// only the first entry is used
				for (int i = 0; i < jArray.length(); i++) {


					JSONObject j = jArray.getJSONObject(i);


					NewsData data = new NewsData();
					data.id = j.getString("id");
					data.headline= j.getString("headline");
					data.language= j.getString("language");
					data.article= j.getString("article");
					data.thumbnail= j.getString("thumbnail");
					data.published= j.getString("published");
					data.created= j.getString("created");

					newsdetailNotiArray.add(data);

					// Returning inside the loop means no further elements are read. An empty
					// "data" array skips the loop and reaches the null return below.
					return data;

				}

			} catch (JSONException e1) {

			}


		}

		catch (Exception e) {

		}

		// Also reached after any network or JSON error, because both catch blocks are empty.
		return null;

	}


	/**
	 * Fetches one match by id, for a notification. The first element becomes the result and the
	 * only entry of matchdetailNotiArray, and null is returned on an empty array or any error.
	 */
	public MatchesData getNotificationMatch(String match_id){


		matchdetailNotiArray.clear();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
		nameValuePairs.add(new BasicNameValuePair("match_id", match_id));

		try {

			String jsonStr = sh.makeServiceCall(Url.getNotificationMatchDetails,ServiceHandler.POST,nameValuePairs);

			try {
				JSONObject main_object = new JSONObject(jsonStr);
				JSONArray jArray = main_object.getJSONArray("data");

				// only the first entry is used
				for (int i = 0; i < jArray.length(); i++) {


					JSONObject j = jArray.getJSONObject(i);


					MatchesData data = new MatchesData();
					data.id = j.getString("id");
					data.match_name= j.getString("match_name");
					data.team1= j.getString("team1");
					data.startdate= j.getString("startdate");
					data.enddate= j.getString("enddate");
					data.published= j.getString("published");
					data.created= j.getString("created");
					data.ordering= j.getString("ordering");
					data.match_des= j.getString("match_des");
					data.team2= j.getString("team2");
					data.tournament_id= j.getString("tournament_id");
					data.match_venue= j.getString("match_venue");
					// The server key is "match_Id" with a capital I. All 23 keys are required
					// here, unlike in getMatchesData, so a single missing key makes this method
					// return null.
					data.match_id= j.getString("match_Id");
					data.result= j.getString("result");
					data.general= j.getString("general");
					data.started= j.getString("started");
					data.team1_name= j.getString("team1_name");
					data.team1_img_path= j.getString("team1_img_path");
					data.team1_img_name= j.getString("team1_img_name");
					data.team2_name= j.getString("team2_name");
					data.team2_img_path= j.getString("team2_img_path");
					data.team2_img_name= j.getString("team2_img_name");
					data.tourment_name= j.getString("tourment_name");

					matchdetailNotiArray.add(data);

					return data;

				}
			} catch (JSONException e1) {

			}


		}

		catch (Exception e) {

		}

		return null;

	}

	/**
	 * Fetches one video by id, for a notification. It returns the video, or null on any error, and
	 * leaves it as the only entry of videodetailNotiArray.
	 */
	public videodetailNoti getNotificationData(String video_id){


		videodetailNotiArray.clear();
	 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
		nameValuePairs.add(new BasicNameValuePair("video_id", video_id));

		try {

			String jsonStr = sh.makeServiceCall(Url.getNotificationVideoDetails,ServiceHandler.POST,nameValuePairs);

			try {
				JSONObject main_object = new JSONObject(jsonStr);
				// Here "data" is an object that wraps a "videodata" object, not an array as in the
				// other fetch methods.
				JSONObject jObject = main_object.getJSONObject("data");
				JSONObject j = jObject.getJSONObject("videodata");


				videodetailNoti noti = new videodetailNoti();


				noti.id = j.getString("id");
				noti.video_title = j.getString("video_title");
				noti.video_des = j.getString("video_des");
				noti.image_url = j.getString("image_url");
				noti.video_full_path = j.getString("video_full_path");
				noti.player_name = j.getString("player_name");
				noti.startdate = j.getString("startdate");
				noti.url = j.getString("url");

				videodetailNotiArray.add(noti);

				return noti;


			} catch (JSONException e1) {

			}


		}

		catch (Exception e) {

		}

		return null;

	}



	/**
	 * Fetches the news list for the current user into newsDataListAR. The request is a POST with
	 * the user id in the query string and no body parameters.
	 */
	public void getNewsAR(){


		newsDataListAR.clear();


		try {
			// The user id is read from HomeFragment inside the try block each time the method is
			// called.
			String news_AR = "http://www.sportsfeed.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getNewsV2&user="+ HomeFragment.user_id;

			String jsonStr = sh.makeServiceCall(news_AR,ServiceHandler.POST);

			try {
				JSONObject main_object = new JSONObject(jsonStr);
				JSONArray jArray = main_object.getJSONArray("data");
				Log.d("Jason data", "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"+jArray.length());

				for (int i = 0; i < jArray.length(); i++) {

					NewsData newsData = new NewsData();
					JSONObject jObject = jArray.getJSONObject(i);

					newsData.id = jObject.getString("id");
					newsData.headline = jObject.getString("headline");
					newsData.language = jObject.getString("language");
					newsData.article = jObject.getString("article");
					newsData.thumbnail = jObject.getString("thumbnail");
					newsData.published = jObject.getString("published");
					newsData.created = jObject.getString("created");

					newsDataListAR.add(newsData);
				}
			} catch (JSONException e1) {

				e1.printStackTrace();

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}

	}



	/**
	 * Fills newsDataListEN from the same getNewsV2 request, built from HomeFragment.user_id, and
	 * logs each thumbnail as it is parsed.
	 */
	public void getNewsEN(){


		newsDataListEN.clear();
		String news_url = "http://www.sportsfeed.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getNewsV2&user="+ HomeFragment.user_id ;

		try {

			String jsonStr = sh.makeServiceCall(news_url,ServiceHandler.POST);

			try {
				JSONObject main_object = new JSONObject(jsonStr);
				JSONArray jArray = main_object.getJSONArray("data");

				for (int i = 0; i < jArray.length(); i++) {

					NewsData newsData = new NewsData();
					JSONObject jObject = jArray.getJSONObject(i);

					newsData.id = jObject.getString("id");
					newsData.headline = jObject.getString("headline");
					newsData.language = jObject.getString("language");
					newsData.article = jObject.getString("article");
					newsData.thumbnail = jObject.getString("thumbnail");
					newsData.published = jObject.getString("published");
					newsData.created = jObject.getString("created");

					Log.e("#news","thumb : "+newsData.thumbnail);
					newsDataListEN.add(newsData);
				}
			} catch (JSONException e1) {

				e1.printStackTrace();

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Fetches the match list with a GET request into matchesDataList. This method takes the user
	 * id from StartFragment rather than HomeFragment.
	 */
	public void getMatchesData(){

		matchesDataList.clear();
		String matches = "http://www.sportsfeed.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getMatchesV2&user="+ StartFragment.user_id;

		try {

			String jsonStr = sh.makeServiceCall(matches,ServiceHandler.GET);

			try {
				JSONObject main_object = new JSONObject(jsonStr);
				JSONArray jArray = main_object.getJSONArray("data");
				Log.d("Jason match", "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"+jArray.length());
				for (int i = 0; i < jArray.length(); i++) {

					MatchesData matchesData = new MatchesData();
					JSONObject jObject = jArray.getJSONObject(i);

					// "id" is the only key every element must have. An element without it throws
					// and ends the loop.
					matchesData.id = jObject.getString("id");

					// Each remaining key is optional and becomes "" when absent. A key that is
					// present but set to JSON null passes has(), and getString then returns the
					// text "null".
					if(jObject.has("match_name")){
						matchesData.match_name = jObject.getString("match_name");
					}else{
						matchesData.match_name = "";
					}
					if(jObject.has("startdate")){
						matchesData.startdate = jObject.getString("startdate");
					}else{
						matchesData.startdate = "";
					}
					if(jObject.has("enddate")){
						matchesData.enddate = jObject.getString("enddate");
					}else{
						matchesData.enddate = "";
					}
					if(jObject.has("published")){
						matchesData.published = jObject.getString("published");
					}else{
						matchesData.published = "";
					}
					if(jObject.has("created")){
						matchesData.created = jObject.getString("created");
					}else{
						matchesData.created = "";
					}
					if(jObject.has("ordering")){
						matchesData.ordering = jObject.getString("ordering");
					}else{
						matchesData.ordering = "";
					}
					if(jObject.has("match_des")){
						matchesData.match_des = jObject.getString("match_des");
					}else{
						matchesData.match_des = "";
					}
					if(jObject.has("match_venue")){
						matchesData.match_venue = jObject.getString("match_venue");
					}else{
						matchesData.match_venue = "";
					}
					if(jObject.has("tournament_id")){
						matchesData.tournament_id = jObject.getString("tournament_id");
					}else{
						matchesData.tournament_id = "";
					}
					if(jObject.has("match_Id")){
						matchesData.match_id = jObject.getString("match_Id");
					}else{
						matchesData.match_id = "";
					}
					if(jObject.has("result")){
						matchesData.result = jObject.getString("result");
					}else{
						matchesData.result = "";
					}
					if(jObject.has("team1")){
						matchesData.team1 = jObject.getString("team1");
					}else{
						matchesData.team1 = "";
					}
					if(jObject.has("team2")){
						matchesData.team2 = jObject.getString("team2");
					}else{
						matchesData.team2 = "";
					}
					if(jObject.has("general")){
						matchesData.general = jObject.getString("general");
					}else{
						matchesData.general = "";
					}
					if(jObject.has("started")){
						matchesData.started = jObject.getString("started");
					}else{
						matchesData.started = "";
					}

					if(jObject.has("team1_name")){
						matchesData.team1_name = jObject.getString("team1_name");
					}else{
						matchesData.team1_name = "";
					}
					if(jObject.has("team1_img_path")){
						matchesData.team1_img_path = jObject.getString("team1_img_path");
					}else{
						matchesData.team1_img_path = "";
					}
					if(jObject.has("team1_img_name")){
						matchesData.team1_img_name = jObject.getString("team1_img_name");
					}else{
						matchesData.team1_img_name = "";
					}

					if(jObject.has("team2_name")){
						matchesData.team2_name = jObject.getString("team2_name");
					}else{
						matchesData.team2_name = "";
					}
					if(jObject.has("team2_img_path")){
						matchesData.team2_img_path = jObject.getString("team2_img_path");
					}else{
						matchesData.team2_img_path = "";
					}
					if(jObject.has("team2_img_name")){
						matchesData.team2_img_name = jObject.getString("team2_img_name");
					}else{
						matchesData.team2_img_name = "";
					}

					if(jObject.has("tourment_name")){
						matchesData.tourment_name = jObject.getString("tourment_name");
					}else{
						matchesData.tourment_name = "";
					}

					matchesDataList.add(matchesData);
				}
			} catch (JSONException e1) {

				e1.printStackTrace();

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}

	}


	/**
	 * Loads the winners list with a parameterless GET request into winnersList. Each entry's
	 * picture is logged as it is parsed.
	 */
	public void getWinners(){

		winnersList.clear();
		Log.d("winnersData1","<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		// No user id is sent, so every user gets the same list.
		String url = "http://www.sportsfeed.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getWinners";


		try {

			String jsonStr = sh.makeServiceCall(url,ServiceHandler.GET);

			Log.d("winnersData2","<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			try {
				JSONObject main_object = new JSONObject(jsonStr);
				JSONArray jArray = main_object.getJSONArray("data");
				Log.d("winnersData","<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				for (int i = 0; i < jArray.length(); i++) {

					WinnersData winnersData = new WinnersData();
					JSONObject jObject = jArray.getJSONObject(i);

					winnersData.id = jObject.getString("id");
					winnersData.name = jObject.getString("name");
					winnersData.picture = jObject.getString("picture");
					winnersData.published = jObject.getString("published");
					winnersData.created_at = jObject.getString("created_at");

					Log.d("winnersData","<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+winnersData.picture);

					winnersList.add(winnersData);
				}
			} catch (JSONException e1) {

				e1.printStackTrace();

			}


		}

		catch (Exception e) {
			e.printStackTrace();

		}

	}

}
