package ru.Elririo.newsapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import ru.Elririo.newsapp.App;

/**
 * The signed-up user's provider, fullname and user_token, kept in the app's preferences.
 */
public class SharedPreferencesHelper {

    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The stored value, or null when none is stored.
     */
    public static String getString(String key) {
        return preferences().getString(key, null);
    }
}
