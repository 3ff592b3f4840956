package com.app.palsports;

import android.content.Context;
import android.content.Intent;

/**
 * Constants shared by push registration and the in-app message broadcast.
 */
public final class CommonUtilities {


    // give your server registration url here
	static final String SERVER_URL = "http://www.sportsapp.example/backend/index.php?option=com_sportsapp&controllers=configuration&task=useregister"; 

    // Google project id
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 


    /**
     * Tag used on log messages.
     */
	static final String TAG = "SnapGoal GCM";

    /**
     * Receivers must register for this exact action string to receive displayMessage broadcasts.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.mxi.snapgoalapp.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     * 
     * @param context
     *            application's context.
     * @param message
     *            message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // The message travels in the EXTRA_MESSAGE extra of a broadcast with
        // DISPLAY_MESSAGE_ACTION.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
