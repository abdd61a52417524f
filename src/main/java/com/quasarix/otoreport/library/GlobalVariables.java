package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Application;

/**
 * The Application: the screen in front, and whether the next start goes back to the main screen.
 */
public class GlobalVariables extends Application {
    private Activity currentActivity;
    private Boolean backToMain = Boolean.FALSE;

    public Activity getCurrentActivity() { return currentActivity; }
    public void setCurrentActivity(Activity activity) { currentActivity = activity; }
    public Boolean getBackToMain() { return backToMain; }
    public void setBackToMain(Boolean value) { backToMain = value; }
}
