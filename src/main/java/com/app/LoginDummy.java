/*
 * Runs a phone-number login screen. On start it fetches a country list into a spinner; on the
 * login button it parses the typed number with libphonenumber, checks it, and posts the national
 * number with the chosen country's id from a background task. A successful reply stores the user
 * id and login flags in the "MyPref" preferences and opens MainActivity, while failures show
 * toasts. Each network step is an AsyncTask whose onPreExecute and onPostExecute run on the UI
 * thread to show and hide a progress dialog, and results pass through activity fields and static
 * lists on GetJsonData. The spinner, adapter, phone field and country id are inherited, and
 * onCreate builds the spinner before it requests the list.
 */
package com.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.app.mxi.snapgoal.json.CommonClass;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.Adapters.CountryAdapter;
import com.app.palsports.MainActivity;
import com.app.palsports.R;
import com.app.palsports.Utilities.AlertDialogManager;
import com.app.palsports.Utilities.ConnectionDetector;
import com.app.palsports.Utilities.CustomPhoneNumberFormattingTextWatcher;
import com.app.palsports.Utilities.ProgressDialogManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginDummy extends BaseSignupActivity {
    
    EditText login_et_email, login_et_password;
    Button login_btn_login;
    
    /**
     * Values for the current attempt: phone holds the trimmed field text, and mobile holds the
     * national number parsed from it, or "" when parsing fails.
     */
    String name, email, password, mobile, msg, phone;
    String GFname, GFmail;
    
    /**
     * Read once in onCreate from Settings.Secure.ANDROID_ID and sent with the email and password
     * check.
     */
    String device_id;
    String device_type = "Android";
    /**
     * Passed as the third argument of checkLoginDetails and never changed in this class.
     */
    String isFromFacebookGoogle = "0";
    
    AlertDialogManager alert = new AlertDialogManager();
    
    /**
     * gjdata carries both login calls, while gjData below only requests the country list; onCreate
     * creates both.
     */
    GetJsonData gjdata;
    private static final String[] PERMISSIONS = new String[] { "publish_stream",
            "offline_access", "email" };
    /**
     * Push registration id copied from the "GCMid" preferences in each login task's onPreExecute;
     * it stays null if none is stored, and a later attempt keeps the last value read.
     */
    String reg_id = null;
    String regId;
    AsyncTask<Void, Void, Void> mRegisterTask;
    ArrayList check = new ArrayList();
    CallbackManager callbackManager;
    int gfTag = 0;
    /**
     * Reset to 0 when the email and password check finishes.
     */
    int back = 0;
    CommonClass cc;
    ConnectionDetector cd;
    GetJsonData gjData;
    Context applicationContext;
    public String REGEX_EMAIL_ID = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    LoginButton loginButton;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    
    public LoginDummy() {}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the Facebook SDK is ready before the layout is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.login_activity_dummy);
        
        device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        gjdata = new GetJsonData();
        cc = new CommonClass(getApplicationContext());
        applicationContext = getApplicationContext();
        
        login_et_email = (EditText) findViewById(R.id.login_et_email);
        
        login_et_password = (EditText) findViewById(R.id.login_et_password);
        login_btn_login = (Button) findViewById(R.id.login_btn_login);
        et_mobile = (EditText) findViewById(R.id.login_et_phone);
        gjData = new GetJsonData();
        
        SharedPreferences pref;
        pref=getApplicationContext().getSharedPreferences("GCMid", MODE_PRIVATE);
        
        // Builds the spinner and adapter first, because AsyCountry's onPostExecute hands the
        // fetched list to initCodes.
        initPhoneUI();
        // Starting offline only warns; the spinner stays empty until doLogin asks for the list
        // again.
        if (!cc.isConnectingToInternet()) {
            
            Toast.makeText(LoginDummy.this, getString(R.string.check_internet),
                           Toast.LENGTH_SHORT).show();
        } else {
            new AsyCountry().execute();
        }
    }
    
    protected void initPhoneUI() {
        mSpinner = (Spinner) findViewById(R.id.spinner_dummy);
        // Listener and adapter come from the superclass, which keeps the selected country in step
        // with the phone field.
        mSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
        mAdapter = new CountryAdapter(this);
        mSpinner.setAdapter(mAdapter);
        et_mobile = (EditText) findViewById(R.id.login_et_phone);
        // The watcher reports each change of the phone text to the inherited phone-changed
        // listener.
        et_mobile.addTextChangedListener(new CustomPhoneNumberFormattingTextWatcher(
                mOnPhoneChangedListener));

        // Only the first character may be a non-digit (e.g. a leading '+')
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // One non-digit anywhere in an insertion that does not start at position 0 rejects
                // the whole insertion, so pasting "12a" after existing text inserts nothing; text
                // inserted at position 0 is never checked, so "+1" can be typed first.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (dstart > 0 && !Character.isDigit(c)) {
                        return "";
                    }
                }
                // Null keeps the inserted text as typed.
                return null;
            }
        };

        // setFilters replaces any filters already on the field, including a length limit set in
        // the layout.
        et_mobile.setFilters(new InputFilter[]{filter});
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Facebook callback manager after the superclass has seen it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    
    /*
    Navigating to MainActivity after successful Login
     */
    private void loginSuccessful() {
        Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mIntent);
        // Finishing removes the login screen from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }
    
    /**
     * Login Button On Click Event, to check details
     */
    public void doLogin(View view) {
        Log.d("burasi","calisti");
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Any view's window token closes the keyboard for the whole window; the email field's is
        // used.
        imm.hideSoftInputFromWindow(login_et_email.getWindowToken(), 0);
        validate();
        phone = et_mobile.getText().toString().trim();
        // Cleared on every attempt so a number from an earlier attempt cannot pass the checks
        // below.
        mobile = "";
        if (!phone.equals("")) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber numberProto = null;
            try {
                // Parsed with no default region; a NumberParseException leaves mobile as "", which
                // the empty-mobile branch reports.
                numberProto = phoneUtil.parse(phone, "");
                String phone_num = "";
                int country_code = numberProto.getCountryCode();
                // The national number is a long, so String.valueOf gives bare digits:
                // "+441234567890" yields country code 44 and mobile "1234567890".
                if (numberProto.getNationalNumber() > 0) {
                    phone_num = String.valueOf(numberProto.getNationalNumber());
                    mobile = phone_num;
                    Log.e("phone", mobile + " ");
                }
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
        }
        
        // Checks run in order, connection, blank field, unparsable number, digit count and
        // country, and only the first failure is shown.
        if (!cc.isConnectingToInternet()) {
            
            Toast.makeText(LoginDummy.this, getString(R.string.check_internet),
                           Toast.LENGTH_LONG).show();
        }
        
        else if (phone.equals("")) {
            Toast.makeText(LoginDummy.this, getString(R.string.enter_phonenum),
                           Toast.LENGTH_LONG).show();
        } else if (mobile.equals("")) {
            Toast.makeText(LoginDummy.this, getString(R.string.enter_phonenum),
                           Toast.LENGTH_LONG).show();
        } else if(mobile.length() < 3 || mobile.length() > 15) {
            Toast.makeText(LoginDummy.this, getString(R.string.enter_phonenum_length),
                           Toast.LENGTH_LONG).show();
        } else if (mSpinner.getSelectedItemPosition() < 0) {
            // No country to send: the list was never loaded (the screen opened offline), so it is
            // loaded now and the user chooses one before trying again.
            new AsyCountry().execute();
        }
        
        else {
            // Reached only with a connection, a parsed number and a selected country, which
            // AsynLogin's onPreExecute relies on.
            new AsynLogin().execute();
        }
    }
    
    /**
     * Email and password login: sends the email and password fields, the device id, the stored
     * push id and the flag, then reads the outcome from the static GetJsonData.logindetails list.
     */
    public class AsynLoginCheck extends AsyncTask<String, Void, Void> {
        
        ProgressDialogManager progressDialogManager;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogManager = new ProgressDialogManager(LoginDummy.this,
                                                              false, "Logging in...");
            progressDialogManager.showProgressDialog();
            // The button stays disabled until onPostExecute, so one tap cannot start a second
            // request while this one runs.
            login_btn_login.setEnabled(false);
            SharedPreferences pref;
            pref=getApplicationContext().getSharedPreferences("GCMid", MODE_PRIVATE);
            if(pref.getString("reg_id", null)!=null) {
                reg_id = pref.getString("reg_id", null);
            }
        }
        
        @Override
        protected Void doInBackground(String... strings) {
            // Runs off the UI thread and reads fields that must be filled before execute is
            // called.
            gjdata.checkLoginDetails(email, password, isFromFacebookGoogle,
                                     device_id, reg_id);
            return null;
        }
        
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            login_btn_login.setEnabled(true);
            back = 0;
            progressDialogManager.hideProgressDialog();
            // An empty list gets the same wrong-password toast as a rejected password.
            if (GetJsonData.logindetails.size() != 0) {
                
                if (GetJsonData.logindetails.get(0).success.equals("true")) {
                    String uidString = GetJsonData.logindetails.get(0).userid;
                    SharedPreferences prefConfi = getApplicationContext().getSharedPreferences("MyPref",
                                                                                                MODE_PRIVATE);
                    SharedPreferences.Editor editorConfi = prefConfi.edit();
                    editorConfi.putString("user_id_pref", uidString);
                    editorConfi.putBoolean("user_login", true);

                    editorConfi.putBoolean("logout", false);
                    editorConfi.putBoolean("login_fb", false);
                    editorConfi.putBoolean("login_google", false);
                    // commit writes synchronously, so MainActivity sees the user id and flags as
                    // soon as it starts.
                    editorConfi.commit();
                    loginSuccessful();
                
                } else {
                    String errorString = GetJsonData.logindetails.get(0).error_message;
                    // The server message is compared with string resources; a message matching
                    // none of them shows no toast.
                    if (errorString.equals(getString(R.string.invalid_email))) {
                        
                        Toast.makeText(LoginDummy.this,
                                       getString(R.string.invalid_email),
                                       Toast.LENGTH_SHORT).show();
                    
                    } else if (errorString.equals(getString(R.string.invalid_pwd))) {
                        Toast.makeText(LoginDummy.this,
                                       getString(R.string.invalid_pwd),
                                       Toast.LENGTH_SHORT).show();
                    }
                    else if (errorString.equals(getString(R.string.invalid_perlogin))) {
                        Toast.makeText(LoginDummy.this,
                                       getString(R.string.invalid_perlogin),
                                       Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                
                Toast.makeText(LoginDummy.this,
                               getString(R.string.invalid_pwd),
                               Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Phone login: the country id is fixed on the UI thread, the request runs in the background,
     * and the raw reply string is parsed back on the UI thread.
     */
    public class AsynLogin extends AsyncTask<String, Void, String> {
        
        ProgressDialogManager progressDialogManager;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogManager = new ProgressDialogManager(LoginDummy.this,
                                                              false, getString(R.string.loggin));
            progressDialogManager.showProgressDialog();
            login_btn_login.setEnabled(false);
            SharedPreferences pref;
            pref=getApplicationContext().getSharedPreferences("GCMid", MODE_PRIVATE);
            if(pref.getString("reg_id", null)!=null) {
                reg_id = pref.getString("reg_id", null);
            }
            // Indexes the static country list by spinner position, which assumes the list and the
            // spinner share one order; doLogin only starts this task when a position is selected.
            country_id = GetJsonData.my_countryList.get(mSpinner.getSelectedItemPosition()).id;
        }
        
        @Override
        protected String doInBackground(String... strings) {
            Log.e("Countryid", "" + country_id);
            Log.e("Phone", "" + mobile);
            // Returns the raw reply body, which onPostExecute parses as JSON.
            String response = gjdata.Login(mobile,country_id);
            Log.e("response", "" + response);
            return response;
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialogManager.hideProgressDialog();
            login_btn_login.setEnabled(true);
            Log.d("burasi","bitti");
            try {
                // A null or non-JSON result throws and ends in the catch below, which asks the user
                // to try again.
                JSONObject response = new JSONObject(result);
                
                // getString throws when "success" is absent, which also ends in the try-again
                // toast.
                String success = response.getString("success");
                // A response without "error_message" reads as "".
                String error = response.optString("error_message");
                if (success != null && success.equals("true")) {
                    
                    String userid = response.getString("user");
                    SharedPreferences prefConfi = getApplicationContext().getSharedPreferences("MyPref",
                                                                                                MODE_PRIVATE);
                    SharedPreferences.Editor editorConfi = prefConfi.edit();
                    editorConfi.putString("user_id_pref", userid);
                    editorConfi.putBoolean("logout", false);
                    editorConfi.putBoolean("user_login", true);
                    // commit is synchronous, so the stored id is in place before MainActivity
                    // opens.
                    editorConfi.commit();
                    Log.e("Login", "Sucess" + userid + "s" + prefConfi.getString("user_id_pref", "611"));
                    Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mIntent);
                    finish();
                } else {
                    // A refused login lists its reasons in the "data" array, one long toast each;
                    // a reply without that array throws into the catch.
                    JSONArray jArray = response.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        Toast.makeText(getApplicationContext(), jArray.getString(i), Toast.LENGTH_LONG).show();
                        
                    }
                    
                }
                
                
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.plz_try), Toast.LENGTH_LONG).show();
            }
        }
        
    }
    
    /**
     * Fetches the country list while a dialog blocks the screen, then fills the spinner; onCreate
     * runs it when online and doLogin runs it again when no country is selected.
     */
    public class AsyCountry extends AsyncTask<String, Void, Void> {
        ProgressDialogManager progressDialogManager;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogManager = new ProgressDialogManager(LoginDummy.this,
                                                              false, getString(R.string.loading));
            progressDialogManager.showProgressDialog();
        }
        
        @Override
        protected Void doInBackground(String... strings) {
            // The request runs off the UI thread; only onPostExecute touches views.
            gjData.get_Country();
            return null;
        }
        
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialogManager.hideProgressDialog();
            
            // Fills the spinner from the fetched list on the UI thread.
            initCodes(LoginDummy.this);
        }
    }
    
    /**
     * Takes a dialog that the caller has already shown; the background step does nothing, and
     * onPostExecute hides the dialog and reads the first entry of GetJsonData.signupDetails, so
     * that list must hold at least one entry.
     */
    class RegisterFbUserTask extends AsyncTask<Void, Void, Void> {
        
        ProgressDialogManager progressDialogManager;
        
        public RegisterFbUserTask(ProgressDialogManager progressDialogManager) {
            this.progressDialogManager = progressDialogManager;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
        
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialogManager.hideProgressDialog();
            // Only a result other than "true" gives feedback, the try-again toast.
            if (!GetJsonData.signupDetails.get(0).success.equals("true")) {
                Toast.makeText(LoginDummy.this, getString(R.string.plz_try),
                               Toast.LENGTH_SHORT).show();
            }
        }
    }

}
