/*
 * Loads a user's notification, sound and language settings from a server, shows them in two
 * checkboxes and a language radio group, and posts edits back. onCreate starts getSettingAsync
 * before initCheckbox binds the views. This works because the task's onPostExecute runs on the
 * main thread only after onCreate returns. The fields notification, sound and txtlang are shared
 * state: the fetch task and the row and radio listeners write them, and addSettingAsync reads them
 * to build its request. After a successful save that changes the language, the activity stores the
 * new value and restarts itself.
 */
package com.app.palsports;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.mxi.snapgoal.json.ServiceHandler;
import com.app.mxi.snapgoal.json.Url;
import com.app.palsports.MenuFragments.HomeFragment;
import com.app.palsports.Utilities.ProgressDialogManager;
import com.app.palsports.Utilities.Utils;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {

    RelativeLayout enableNotificationLayout,enableSoundsLayout;
    CheckBox enableNotificationCheckBox,enableSoundsCheckBox;
    /**
     * Each holds "1" or "0" as sent to the server, and stays null until the fetch fills it or its
     * row is tapped.
     */
    String notification,sound;
    ProgressDialogManager progressDialogManager;

    RadioButton rb_arabic,rb_english;

    /**
     * origlang is the stored user_lang as a string, taken once at start. txtlang is the language
     * to save, and it is compared with origlang after a save to decide on a restart.
     */
    String txtlang,origlang;
    RadioGroup rg_lang;
    /**
     * Id of the checked language button, written only by the rg_lang listener.
     */
    int selectedId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);

        AppController.getInstance();
        AppController.setLang();

        Typeface font = Typeface.createFromAsset(getAssets(), "gess.otf");
        SpannableString mNewTitle = new SpannableString(getString(R.string.settings));

        // The span covers the whole title, so every character of the action bar title is drawn in
        // the gess.otf font.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0 ,mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(mNewTitle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        new getSettingAsync().execute();
        initCheckbox();
    }

    /**
     * Posts user_id to get_setting_url and reads isnotification, issound and language from the
     * reply's data object.
     */
    public class getSettingAsync extends AsyncTask<String, Void, Void> {

        ServiceHandler sh = new ServiceHandler();
        /**
         * These stay null when the call or parsing fails, and onPostExecute treats a null flag as
         * failure.
         */
        String isnotification = null, issound = null, success = null,gettextlang;

        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogManager = new ProgressDialogManager(SettingsActivity.this, false, getString(R.string.fetching));
        }

        @Override
        protected Void doInBackground(String... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
            nameValuePairs.add(new BasicNameValuePair("user_id", HomeFragment.user_id));

            try {
                String jsonStr = sh.makeServiceCall(Url.get_setting_url, ServiceHandler.POST, nameValuePairs);

                try {
                    // A JSONException, such as a reply without a data object or a key, is
                    // swallowed and leaves the later fields null. Because language is read last, a
                    // missing language key still lets both flags through.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jObject = jsonObj.getJSONObject("data");

                    isnotification = jObject.getString("isnotification");
                    issound = jObject.getString("issound");
                    gettextlang = jObject.getString("language");

                    Log.e("txtlang",gettextlang);

                } catch (JSONException e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Both flags must be present; otherwise the checkboxes keep their layout state and a
            // retry toast appears.
            if(issound != null && isnotification != null) {

                // Only the exact string "1" counts as on. Any other value, such as "true", gives
                // "0" and an unchecked box.
                if (issound.equals("1")) {
                    sound = "1";
                    enableSoundsCheckBox.setChecked(true);
                } else {
                    sound = "0";
                    enableSoundsCheckBox.setChecked(false);
                }

                if(isnotification.equals("1")) {
                    notification = "1";
                    enableNotificationCheckBox.setChecked(true);
                } else {
                    notification = "0";
                    enableNotificationCheckBox.setChecked(false);
                }

                // Only "EN" selects English; any other language selects Arabic, and a reply without
                // one leaves the buttons as they are. Checking a button fires the rg_lang listener,
                // so txtlang takes the server's language. A save may then change the stored
                // language even if the user never touches the buttons.
                if("EN".equals(gettextlang))
                    rb_english.setChecked(true);
                else if(gettextlang != null)
                    rb_arabic.setChecked(true);

            } else {
                Toast.makeText(SettingsActivity.this, getString(R.string.plz_try), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Binds the views, sets the starting language selection from the stored preference and
     * installs the row and radio listeners.
     */
    private void initCheckbox() {
        enableNotificationCheckBox = (CheckBox) findViewById(R.id.enableNotificationCheckBox);
        enableSoundsCheckBox = (CheckBox) findViewById(R.id.enableSoundsCheckBox);
        enableNotificationLayout = (RelativeLayout) findViewById(R.id.enableNotificationLayout);
        enableSoundsLayout = (RelativeLayout) findViewById(R.id.enableSoundsLayout);

        rg_lang = (RadioGroup) findViewById(R.id.rg_lang);

        rb_arabic = (RadioButton) findViewById(R.id.rb_arabic);
        rb_english = (RadioButton) findViewById(R.id.rb_eng);

        // The English button cannot be picked by the user, but onPostExecute can still check it
        // from code.
        rb_english.setEnabled(false);

        // For example, a stored 0 makes both origlang and txtlang "0".
        int lang = Utils.getInstance(SettingsActivity.this).loadInt("user_lang");
        origlang = String.valueOf(lang);
        txtlang = origlang;

        // Arabic is checked here before the rg_lang listener is set below, so this leaves txtlang
        // equal to origlang. For any other stored value no button is checked at this point.
        if(lang == 0)
        {
            rb_arabic.setChecked(true);
            rb_arabic.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            rb_english.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }

        Typeface font = Typeface.createFromAsset(getAssets(), "gess.otf");
        rb_arabic.setTypeface(font);
        rb_english.setTypeface(font);

        // Tapping the whole row toggles the box and keeps notification in step with it: a checked
        // box becomes unchecked and notification becomes "0".
        enableNotificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enableNotificationCheckBox.isChecked()) {
                    notification = "0";
                    enableNotificationCheckBox.setChecked(false);
                } else {
                    notification = "1";
                    enableNotificationCheckBox.setChecked(true);
                }
            }
        });

        // Same toggle as the notification row, kept in step with sound.
        enableSoundsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enableSoundsCheckBox.isChecked()) {
                    sound = "0";
                    enableSoundsCheckBox.setChecked(false);
                } else {
                    sound = "1";
                    enableSoundsCheckBox.setChecked(true);
                }
            }
        });

        // txtlang takes the checked button's tag. On a save that changes the language, the tag is
        // parsed with Integer.parseInt, so each tag must be an integer string.
        rg_lang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                selectedId = rg_lang.getCheckedRadioButtonId();
                RadioButton rb_lang = (RadioButton)findViewById(selectedId);

                    txtlang = rb_lang.getTag().toString();
                    Log.e("USER_LANG", " " + txtlang + " " + rb_lang.getTag().toString());
            }
        });
    }

    /**
     * The View argument is unused, and each call starts a new save task.
     */
    public void updateSettings(View view) {
        new addSettingAsync().execute();
    }

    /**
     * Sends the current flags and language to add_setting_url, then applies a language change
     * locally only when the server reports success.
     */
    public class addSettingAsync extends AsyncTask<String, Void, Void> {

        ServiceHandler sh = new ServiceHandler();
        String success,strlang;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogManager = new ProgressDialogManager(SettingsActivity.this, false, getString(R.string.updating_settings));
            progressDialogManager.showProgressDialog();
        }

        @Override
        protected Void doInBackground(String... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // notification and sound are sent as they are, so they are still null if the fetch
            // failed and no row was tapped.
            nameValuePairs.add(new BasicNameValuePair("user_id", HomeFragment.user_id));
            nameValuePairs.add(new BasicNameValuePair("isnotification", notification));
            nameValuePairs.add(new BasicNameValuePair("issound", sound));

            // Maps txtlang to the server's code: "1" gives "EN", and anything else, for example
            // "0", gives "AR".
            if(txtlang.equals("1"))
                strlang = "EN";
            else
                strlang = "AR";

            Log.e("Lang",strlang+" "+HomeFragment.user_id);

            nameValuePairs.add(new BasicNameValuePair("language", strlang));
            try {
                String jsonStr = sh.makeServiceCall(Url.add_setting_url, ServiceHandler.POST, nameValuePairs);

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    Log.e("langsucess","jsonStr"+jsonStr);
                    // Parse failures leave success null, which onPostExecute reports as a failure.
                    success = jsonObj.getString("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialogManager.hideProgressDialog();
            // Only a success value equal to the string "true" counts as saved.
            if (success != null && success.equals("true")) {
                // Only when txtlang differs from origlang is the preference saved and the locale
                // changed through Utils and AppController. The activity then relaunches with its
                // own intent so its views are rebuilt in the new language.
                if(!origlang.equals(txtlang))
                {
                    Utils.getInstance(SettingsActivity.this).saveInt("user_lang",Integer.parseInt(txtlang));
                    Utils.getInstance(SettingsActivity.this).changeLang(Integer.parseInt(txtlang),SettingsActivity.this);

                    AppController.getInstance();
                    AppController.setLang();

                    // restart so the new language takes effect
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);

                    Log.e("langsucess","langsuccess");

                }

                // The success toast shows whether or not a restart was triggered.
                Toast.makeText(SettingsActivity.this, getString(R.string.update_sucess), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SettingsActivity.this, getString(R.string.plz_try), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
