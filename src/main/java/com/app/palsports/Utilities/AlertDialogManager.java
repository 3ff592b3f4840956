package com.app.palsports.Utilities;

/**
 * Held by the login screen; none of its dialogs is called there.
 */
public class AlertDialogManager {
}
