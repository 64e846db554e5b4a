package ru.Elririo.newsapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

    private static final long[] UNIT_SECONDS = {31536000, 2592000, 86400, 3600, 60, 1};
    private static final String[] UNIT_NAMES = {"year", "month", "day", "hour", "minute", "second"};

    /**
     * Counts below 1000 as they are, larger ones with one decimal and a suffix: 1234 is "1.2K",
     * 2500000 is "2.5M".
     */
    public static String formatNumber(long number) {
        if (number < 1000) {
            return String.valueOf(number);
        }
        int exp = (int) (Math.log(number) / Math.log(1000));
        return String.format(Locale.US, "%.1f%c", number / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
    }

    /**
     * date is a Unix timestamp in seconds. The format "ago" gives the time since then in its
     * largest whole unit ("1 day ago", "3 hours ago"); any other format is a date pattern.
     */
    public static String timestampToJavaDate(String date, String format) {
        long millis = Long.parseLong(date) * 1000;
        if (!format.equals("ago")) {
            return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
        }
        long seconds = Math.max(0, (System.currentTimeMillis() - millis) / 1000);
        int unit = 0;
        while (unit < UNIT_SECONDS.length - 1 && seconds < UNIT_SECONDS[unit]) {
            unit++;
        }
        long count = seconds / UNIT_SECONDS[unit];
        return count + " " + UNIT_NAMES[unit] + (count == 1 ? "" : "s") + " ago";
    }

    public static void openLink(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the strip at the list's foot that tells a further page is loading.
     */
    public static void showLoading(View layoutLoading) {
        layoutLoading.setVisibility(View.VISIBLE);
    }

    public static void hideLoading(View layoutLoading) {
        layoutLoading.setVisibility(View.GONE);
    }
}
