/*
 * Shows the bundled licenses HTML page in a WebView inside an alert dialog with an OK button;
 * newInstance takes no arguments and just builds the dialog.
 */
package ru.Elririo.newsapp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.Elririo.newsapp.R;

public class FragmentDialogLicenses extends DialogFragment {

    public static FragmentDialogLicenses newInstance() {
        return new FragmentDialogLicenses();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView webView = (WebView) LayoutInflater.from(getActivity()).inflate(R.layout.license_dialog, null);
        // Loaded from the app's asset folder, so the page comes from the installed package rather
        // than the network.
        webView.loadUrl("file:///android_asset/licenses.html");
        return new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .setTitle(getString(R.string.str_opensource_license))
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
