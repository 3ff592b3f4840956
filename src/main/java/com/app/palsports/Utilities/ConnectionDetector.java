package com.app.palsports.Utilities;

/**
 * Declared by the login screen, which checks the connection through CommonClass instead.
 */
public class ConnectionDetector {
}
