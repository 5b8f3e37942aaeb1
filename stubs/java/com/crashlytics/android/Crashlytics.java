// Stand-in for the Crashlytics crash-report kit (not served here): a plain no-op.
package com.crashlytics.android;

public class Crashlytics {

    public static void log(String message) {
    }
}
