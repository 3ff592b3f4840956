/*
 * Shows a fixed disclaimer notice as HTML in a WebView and decides how the links in it open. The
 * notice is built from three string fields and loaded as data. A custom WebViewClient keeps web
 * links in the view, passes phone links to the dialer and turns mail links into a compose intent.
 * The screen closes on back, on the up button, or on resume when the logout flag is set.
 */
package com.app.palsports;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.palsports.VolleyUtils.AppController;

public class DisclaimerActivity extends AppCompatActivity

{
    WebView webView_disclaimer;
    String Snap = "<b>SnapGoal</b>";
    String disclaimer = " is not responsible and can’t be held liable or accountable for any of the content you are about to watch. Content is provided by third party. If you are a holder of Intellectual Property rights or consider what you are about to watch as an infringement to your rights, we strongly urge you to contact us at ";
    String mail = "<a href=\"mailto:info@sportsapp.example\">info@sportsapp.example</a>";
    WebViewClient mWebClient;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.disclaimer));
        setContentView(R.layout.disclaimer);
        AppController.getInstance();
        AppController.setLang();

        webView_disclaimer  = (WebView)findViewById(R.id.webView_disclaimer);
        String text = "<html><body style=\"padding:10px\"><p align=\"justify\"><font color=\"black\"> ";
        // The three parts are joined in this order, the bold name, the notice text and the mail
        // link, inside one justified black paragraph.
        text += Snap + disclaimer + mail;
        text += "</font></p></body></html>";
        webView_disclaimer.setScrollContainer(false);
        webView_disclaimer.setHorizontalScrollBarEnabled(false);
        // A transparent background lets the layout behind show through the page.
        webView_disclaimer.setBackgroundColor(Color.TRANSPARENT);
        webView_disclaimer.loadData(text, "text/html; charset=UTF-8", null);

        mWebClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the link itself, so any scheme not
                // matched below is simply dropped.
                boolean handled = true;
                // Web links return false, so the WebView opens them in place.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    handled = false;
                }
                else if (url.startsWith("tel:")) {
                    // ACTION_DIAL only fills in the number; the user still has to start the call.
                    Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                   startActivity(tel);
                }
                else if(url.startsWith("mailto:")){
                    // SENDTO with a mailto: address is answered by mail apps alone.
                    final Intent emailIntent = new Intent(
                            android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    // The recipient comes from this extra, not from the address in the tapped
                    // link, and the subject and body are left empty.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                            "info@sportsapp.example" });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    String body = "";
                    emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                    startActivity(emailIntent);
                    handled = true;
                }
                return handled;
            }
        };

        // Link taps in the loaded page go through this client.
        webView_disclaimer.setWebViewClient(mWebClient);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A logout flag in MyPref closes this screen whenever it resumes.
        SharedPreferences prefs = getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE);
        Boolean flag = prefs.getBoolean("logout", false);
        if(flag){
            finish();
        }
    }
}
