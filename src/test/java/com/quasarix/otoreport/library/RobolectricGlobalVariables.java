package com.quasarix.otoreport.library;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;

/**
 * The app's Application as the tests run it (robolectric.properties names it). Robolectric keeps
 * static fields from one test to the next, and AndroidViewModelFactory's static instance would keep
 * the first test's Application, so every later AndroidViewModel (BalanceViewModel) would read the
 * first test's database. Each new Application drops that instance.
 */
public class RobolectricGlobalVariables extends GlobalVariables {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
