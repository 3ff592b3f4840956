/*
 * Hosts the main screen: a toolbar, a navigation drawer and a content frame that receives a
 * MainFragment once a task posted to the main thread runs. Drawer choices either switch the page
 * of MainFragment's static view pager or open other activities and dialogs for feedback, logout,
 * rating and settings. The page each choice selects depends on whether the saved "user_lang" int
 * equals 1. Intents carrying a "noti_message" extra, both at launch and later through onNewIntent,
 * show a goal dialog or a video dialog whose watch button opens VideoDetailActivity. Public static
 * fields hold the drawer and the navigation state so code outside an instance can reach them.
 */
package com.app.palsports;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.LoginDummy;
import com.app.mxi.snapgoal.json.CommonClass;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.Utilities.Utils;
import com.app.palsports.VolleyUtils.AppController;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

public class MainActivity extends AppCompatActivity{
	Toolbar toolbar;
	DrawerLayout mDrawer;
	/**
	 * Public and static, and reassigned in every onCreate, so it points at the drawer of the most
	 * recently created instance.
	 */
	public static NavigationView nvDrawer;
	ProgressBar pbar;
	Fragment fragment = null;
	/**
	 * Reset to false in onCreate and set to true by any drawer selection.
	 */
	public static Boolean VISITED = false;
	Class fragmentClass = null;
	/**
	 * Page index of the view pager last chosen from the drawer, always 0 to 3 when set here.
	 */
	public static int SELECT_TAB = 0;
	/**
	 * Reset to 0 on every back press; nothing in this class sets it to another value.
	 */
	public static int SELECT_FRAGMENT = 0;

	private FragmentManager fragmentManager;
	ActionBarDrawerToggle toggle;
	GetJsonData gjData;
	/**
	 * noti_message and noti_videoid are filled by onNewIntent and read later by goal and video;
	 * feedback is filled by the post button and read by FeedbackAsync on its background thread.
	 */
	String noti_message,noti_videoid,feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		AppController c = AppController.getInstance();
		c.setLang();
		pbar= (ProgressBar) findViewById(R.id.pBar);
		// Must be set before the thread starts, because the posted task instantiates this class by
		// reflection.
		fragmentClass = MainFragment.class;
		gjData = new GetJsonData();
		VISITED=false;
		FacebookSdk.sdkInitialize(getApplicationContext());

		// The Handler is created on the main thread, so the task the worker thread posts runs
		// there, after onCreate has returned, and the fragment transaction is committed on the
		// main thread.
		final Handler handler = new Handler();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// newInstance uses the public no-argument constructor of the class.
							fragment = (Fragment) fragmentClass.newInstance();
						} catch (InstantiationException  |IllegalAccessException e) {
							e.printStackTrace();
						}

						FragmentManager fragmentManager = getSupportFragmentManager();
						fragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit();
					}
				});
			}
		});

		thread.start();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		nvDrawer = (NavigationView) findViewById(R.id.nvView);
		// getMenu().getItem walks only top-level items, so each of them gets the asset font and
		// items inside submenus do not.
		Menu m = nvDrawer.getMenu();
		for (int i = 0; i < m.size(); i++) {
			MenuItem mi = m.getItem(i);
			applyFontToMenuItem(mi);
		}
		setupDrawerContent(nvDrawer);
		// Links the drawer to the toolbar's navigation icon; syncState then matches the icon to
		// whether the drawer is open.
		toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		mDrawer.setDrawerListener(toggle);
		toggle.syncState();

		// Passes the launch intent through the same path, so notification extras show a dialog on
		// a cold start as well as when the activity is already running; a re-creation (a
		// rotation) shows it no second time.
		if (savedInstanceState == null)
			onNewIntent(getIntent());
	}

	public void setupDrawerContent(NavigationView navigationView) {
		navigationView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem item) {
						selectDrawerItem(item);
						// Returning false keeps the view from marking the item itself; the page
						// cases mark it with setChecked instead.
						return false;
					}
				});
	}

	/**
	 * Maps a drawer item to a pager page or an action and then closes the drawer. The page cases
	 * rely on MainFragment.viewPager already being set. With user_lang 1 the order is start 0,
	 * home 1, matches 2, news 3; otherwise it is reversed: news 0, matches 1, home 2, start 3. For
	 * example, matches_fragment with user_lang 2 selects page 1 and stores SELECT_TAB = 1.
	 */
	public void selectDrawerItem(MenuItem item) {
		VISITED = true;
		Utils ut = Utils.getInstance(MainActivity.this);
		if (ut.loadInt("user_lang") == 1) {
			switch (item.getItemId()) {
				case R.id.start_fragment:
					MainFragment.viewPager.setCurrentItem(0);
					SELECT_TAB = 0;
					item.setChecked(true);
					setTitle(getString(R.string.app_name));
					break;
				case R.id.matches_fragment:
					MainFragment.viewPager.setCurrentItem(2);
					SELECT_TAB = 2;
					VISITED = true;
					item.setChecked(true);
					setTitle(getString(R.string.app_name));
					break;
				case R.id.news_fragment:
					MainFragment.viewPager.setCurrentItem(3);
					VISITED = true;
					SELECT_TAB = 3;
					VISITED = true;
					item.setChecked(true);
					setTitle(getString(R.string.app_name));
					break;
				case R.id.home_fragment:
					MainFragment.viewPager.setCurrentItem(1);
					SELECT_TAB = 1;
					item.setChecked(true);
					setTitle(getString(R.string.app_name));
					break;
				case R.id.team_fragment:
					Intent iTeam = new Intent(MainActivity.this, AddTeamsActivity.class);
					startActivity(iTeam);
					break;
				case R.id.feedback:
					sendFeedback();
					break;
				case R.id.logout_fragment:
					logout();
					break;
				case R.id.rate:
					try {
						// The market: URI is handled by a store app; when no activity handles it,
						// ActivityNotFoundException is caught and a toast is shown instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					} catch (android.content.ActivityNotFoundException anfe) {
						Toast.makeText(MainActivity.this, R.string.playstore_notinstall, Toast.LENGTH_SHORT).show();
					}
					break;

				case R.id.settings_fragment:
					try {
						Intent i = new Intent(MainActivity.this, SettingsActivity.class);
						startActivity(i);
					} catch (android.content.ActivityNotFoundException anfe) {
						Toast.makeText(MainActivity.this, R.string.playstore_notinstall, Toast.LENGTH_SHORT).show();
					}
					break;

			}

		} else {
			switch (item.getItemId()) {
				case R.id.home_fragment:
					MainFragment.viewPager.setCurrentItem(2);
					SELECT_TAB = 2;
					Log.d("selected tap","<<<<<<<?????????????????????"+SELECT_TAB);
					item.setChecked(true);
					setTitle(getString(R.string.app_name));
					break;
				case R.id.matches_fragment:
					MainFragment.viewPager.setCurrentItem(1);
					SELECT_TAB = 1;
					Log.d("selected tap","<<<<<<<?????????????????????"+SELECT_TAB);
					VISITED = true;
					item.setChecked(true);
					setTitle(getString(R.string.app_name));
					break;
				case R.id.news_fragment:
					MainFragment.viewPager.setCurrentItem(0);
					SELECT_TAB = 0;
					Log.d("selected tap","<<<<<<<?????????????????????"+SELECT_TAB);
					VISITED = true;
					item.setChecked(true);
					setTitle(getString(R.string.app_name));
					break;
				case R.id.start_fragment:
					MainFragment.viewPager.setCurrentItem(3);
					SELECT_TAB = 3;
					Log.d("selected tap","<<<<<<<?????????????????????"+SELECT_TAB);
					item.setChecked(true);
					setTitle(getString(R.string.app_name));
					break;
				case R.id.team_fragment:
					Intent iTeam = new Intent(MainActivity.this, AddTeamsActivity.class);
					startActivity(iTeam);
					break;
				case R.id.feedback:
					sendFeedback();
					break;
				case R.id.logout_fragment:
					logout();
					break;
				case R.id.rate:
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					} catch (android.content.ActivityNotFoundException anfe) {
						Toast.makeText(MainActivity.this, R.string.playstore_notinstall, Toast.LENGTH_SHORT).show();
					}
					break;

				case R.id.settings_fragment:
					try {
						Intent i = new Intent(MainActivity.this, SettingsActivity.class);
						startActivity(i);
					} catch (android.content.ActivityNotFoundException anfe) {
						Toast.makeText(MainActivity.this, R.string.playstore_notinstall, Toast.LENGTH_SHORT).show();
					}
					break;

			}
		}mDrawer.closeDrawers();
	}

	/**
	 * Shows a full-width feedback dialog. Posting sends non-empty text through FeedbackAsync when
	 * the device is online, and shows a toast when the text is empty or there is no connection.
	 * Cancel shows a toast; both buttons close the dialog.
	 */
	private void sendFeedback() {
		final AppCompatDialog dialog = new AppCompatDialog(this);
		dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.feedback_dialog);
		// Called after setContentView so the window width stretches to the screen while the height
		// follows the content.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		final Button postFeedback = (Button) dialog.findViewById(R.id.postFeedback);
		Button cancelFeedback = (Button) dialog.findViewById(R.id.cancelFeedback);
		final EditText feedbackEditText=(EditText)dialog.findViewById(R.id.feedbackEditText);



		// findViewById on a dialog returns null when the layout has no view with that id, so each
		// listener is attached only when its view exists.
		if (postFeedback != null) {
			postFeedback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (feedbackEditText != null) {
						CommonClass c=new CommonClass(getApplicationContext());
						// Kept in a field rather than a local because FeedbackAsync reads it later
						// on its background thread.
						feedback=feedbackEditText.getText().toString();
						// getText().toString() does not return null, so only the empty check
						// matters; text of spaces alone still passes.
						if(feedback!=null && !feedback.equalsIgnoreCase("")) {
							if (!c.isConnectingToInternet()) {
								Toast.makeText(MainActivity.this, R.string.check_internet,Toast.LENGTH_SHORT).show();
							}
							else {
								// An AsyncTask can run only once, so each click creates a new one.
								new FeedbackAsync().execute();
							}
						}
						else{
							Toast.makeText(MainActivity.this,R.string.enter_feedback,Toast.LENGTH_SHORT).show();
						}
					}
					// Runs in every branch, so the dialog also closes after an empty-text or
					// offline toast.
					dialog.dismiss();
				}
			});
		}



		if (cancelFeedback != null) {
			cancelFeedback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// shows a cancelled notice and closes the dialog
					Toast.makeText(MainActivity.this,getString(R.string.cancelled),Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
		}

		dialog.show();
	}
	/**
	 * Asks for confirmation in a dialog that cannot be cancelled, so only its two buttons close
	 * it.
	 */
	private void logout() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.login_fail_dialog);

		Button btn_cancel = (Button) dialog.findViewById(R.id.login_fail_btn_cancel);
		Button btn_ok = (Button) dialog.findViewById(R.id.login_fail_btn);
		dialog.findViewById(R.id.View01_login_fail);
		TextView tv = (TextView) dialog.findViewById(R.id.login_fail_tv_errormessage);
		tv.setText(R.string.sure_logout);
		btn_ok.setText(getString(R.string.yes));
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				// Logs out of Facebook, then clears the saved login flags and sets user_id_pref to
				// "0".
				LoginManager.getInstance().logOut();

				SharedPreferences prefConfi = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
				SharedPreferences.Editor editorConfi = prefConfi.edit();
				editorConfi.putString("user_id_pref","0");
				editorConfi.putBoolean("user_login",false);
				editorConfi.putBoolean("login_fb",false);
				editorConfi.putBoolean("logout",true);
				editorConfi.putBoolean("fb_share_login", false);
				// commit writes synchronously, so the logged-out state is saved before
				// the login screen starts.
				editorConfi.commit();
				// finish removes this activity, so pressing back on the login screen does not
				// return here.
				Intent i = new Intent(MainActivity.this, LoginDummy.class);
				startActivity(i);

				finish();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	// shows a dialog for notification extras carried by the intent
	@Override
	public void onNewIntent(Intent intent) {
		// getExtras returns null when the intent has no extras. A dialog is shown only when
		// noti_message is present: with noti_videoid as well it is the video dialog, otherwise the
		// goal dialog.
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			String nMessage = bundle.getString("noti_message");
			String VideoId = bundle.getString("noti_videoid");

			if (nMessage != null) {
				if (VideoId == null) {
					noti_message = nMessage;
					// onNewIntent and onCreate run on the UI thread, so runOnUiThread runs the
					// task at once rather than queueing it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							goal();
						}
					});

				} else {
					noti_message = nMessage;
					noti_videoid = VideoId;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							video();
						}
					});
				}

			}

		}

	} public void goal() {
		// Reuses the login_fail_dialog layout with a goal title, hiding the cancel button and the
		// separator view so only OK remains.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.login_fail_dialog);

		Button login_fail_btn_cancel = (Button) dialog.findViewById(R.id.login_fail_btn_cancel);
		Button login_fail_btn = (Button) dialog.findViewById(R.id.login_fail_btn);
		View view1 = dialog.findViewById(R.id.View01_login_fail);
		//get reference to the textview
		TextView login_fail_tv_errormessage = (TextView) dialog.findViewById(R.id.login_fail_tv_errormessage);
		TextView title = (TextView) dialog.findViewById(R.id.noti_textView_title);
		title.setText(R.string.goal);
		login_fail_tv_errormessage.setText("" + noti_message);

		login_fail_btn.setText(R.string.ok);
		login_fail_btn_cancel.setVisibility(View.GONE);
		view1.setVisibility(View.GONE);
		login_fail_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		dialog.show();

	} public void video() {
		// Same layout with an alert title plus watch and cancel buttons. Watch passes noti_videoid
		// under the same key to VideoDetailActivity, reading the field at click time, so a later
		// notification's id replaces an earlier one.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.login_fail_dialog);

		Button login_fail_btn_cancel = (Button) dialog.findViewById(R.id.login_fail_btn_cancel);
		Button login_fail_btn = (Button) dialog.findViewById(R.id.login_fail_btn);
		//get reference to the textview
		TextView login_fail_tv_errormessage = (TextView) dialog.findViewById(R.id.login_fail_tv_errormessage);
		TextView title = (TextView) dialog.findViewById(R.id.noti_textView_title);
		title.setText(R.string.alert);
		login_fail_tv_errormessage.setText("" + noti_message);

		login_fail_btn.setText(R.string.watch);
		login_fail_btn_cancel.setText(R.string.cancel);
		login_fail_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent m = new Intent(MainActivity.this, VideoDetailActivity.class);
				m.putExtra("noti_videoid", noti_videoid);
				startActivity(m);
				dialog.dismiss();
			}
		});

		login_fail_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

				dialog.show();
	}

	/**
	 * With the drawer open, back only closes it; otherwise the default back handling runs.
	 * SELECT_FRAGMENT is reset in both cases.
	 */
	@Override  public void onBackPressed() {
		SELECT_FRAGMENT = 0;
		if (mDrawer.isDrawerOpen(nvDrawer)) {
			mDrawer.closeDrawers();
		}
		else {
			super.onBackPressed();
		}

	}
	private void applyFontToMenuItem(MenuItem mi) {
		// A new Typeface is loaded from assets on each call, so once per menu item.
		Typeface font = Typeface.createFromAsset(getAssets(),  "gess.otf" );
		SpannableString mNewTitle = new SpannableString(mi.getTitle());
		// The span covers the whole title from 0 to its length; INCLUSIVE_INCLUSIVE extends it
		// over text later inserted at either end.
		mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mi.setTitle(mNewTitle);
	}
	/**
	 * An inner, non-static class, so it reads the activity's gjData and feedback fields.
	 * doInBackground sends the text off the main thread; onPostExecute runs on the main thread and
	 * shows the thank-you toast once sendFeedBack has returned without throwing.
	 */
	class FeedbackAsync extends AsyncTask<Void,Void,Void> {
		@Override
		protected Void doInBackground(Void... params) {
			gjData.sendFeedBack(feedback);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			Toast.makeText(MainActivity.this,getString(R.string.thank_you),Toast.LENGTH_SHORT).show();
		}
	}
}
