// Stand-in for the crash reporting kit handed to its SDK start; it does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
