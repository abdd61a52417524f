package com.quasarix.otoreport.library;

/**
 * App-wide settings read by the screens.
 */
public class setting {
    /** "yes" when the home screen has a bottom menu, so the content is padded above it. */
    public static String bottomNavigation = "no";
    /** "id" adds the 28-day frequency to the schedule form. */
    public static String language = "id";
    /** Base address of the app's server; runs and tests point it at this machine. */
    public static String serverAddress = "http://localhost:8765/";
}
