package com.quasarix.otoreport.library;

import android.view.View;

/**
 * A menu view with the pipe-separated list of member levels ("|A|APK|") it is hidden for.
 */
public class MenuEntry {
    private final String id;
    private final String levels;
    private final View view;

    public MenuEntry(String id, String levels, View view) {
        this.id = id;
        this.levels = levels;
        this.view = view;
    }

    public String getId() { return id; }
    public String getLevels() { return levels; }
    public View getView() { return view; }
}
