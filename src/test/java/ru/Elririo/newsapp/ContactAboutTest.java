/*
 * Checks the Contact form's validation and posting, and the About screen's links and licences
 * dialog. Posted messages are read back from backend.data, to which the server appends each
 * accepted message. The first test also holds the server's monitor so a reply arrives after the
 * screen is left, then stops the server to see the connection error.
 */
package ru.Elririo.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ContactAboutTest extends AppTestBase {

    private String error(int editTextId) {
        // getError() is null when a field has no error, so this only serves after a failed
        // validation.
        return ((EditText) activity.findViewById(editTextId)).getError().toString();
    }

    @Test
    public void contactFormIsValidatedAndPosted() throws Exception {
        startMain();
        menu(R.id.menuContact);
        // An empty submit must mark every field, each with its own message.
        click(R.id.btnSent);
        assertEquals(activity.getString(R.string.str_field_required), error(R.id.etUserName));
        assertEquals(activity.getString(R.string.str_input_err_email), error(R.id.etEmail));
        assertEquals("At least 10 characters", error(R.id.etMessage));
        // Gives any request time to reach the server, so an empty messages array shows that
        // nothing was posted.
        Thread.sleep(200);
        idle();
        assertEquals(0, backend.data.getAsJsonArray("messages").size());

        type(R.id.etUserName, "Eva");
        type(R.id.etEmail, "eva@news.example");
        type(R.id.etMessage, "Please cover the harbour festival.");
        click(R.id.btnSent);
        // This text is the message the server's contact handler returns, so the app shows the
        // server's reply.
        await(() -> shows("Thank you, your message has been sent"));
        JsonObject message = backend.data.getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Please cover the harbour festival.", message.get("message").getAsString());
        assertEquals("eva@news.example", message.get("email").getAsString());
        // A successful send clears the message field.
        assertEquals("", ((EditText) activity.findViewById(R.id.etMessage)).getText().toString());

        type(R.id.etUserName, "Eva");
        type(R.id.etEmail, "eva@news.example");
        type(R.id.etMessage, "Please cover the harbour festival.");
        // The server's handler is synchronized on the NewsBackend object, so holding that monitor
        // keeps the request waiting while the test leaves for About; the reply then lands after
        // the Contact screen is gone.
        synchronized (backend) {
            activity.findViewById(R.id.btnSent).performClick();
            menu(R.id.menuAbout);
        }
        // Releasing the monitor lets that late reply arrive; idling delivers it, and a crash in
        // its handling would fail the test.
        Thread.sleep(300);
        idle();

        // With the server stopped, the request fails to connect.
        backend.stop();
        menu(R.id.menuContact);
        type(R.id.etUserName, "Eva");
        type(R.id.etEmail, "eva@news.example");
        type(R.id.etMessage, "Please cover the harbour festival.");
        click(R.id.btnSent);
        await(() -> shows(activity.getString(R.string.str_err_server_connection)));
    }

    @Test
    public void aboutOpensLinksAndLicences() throws Exception {
        startMain();
        menu(R.id.menuAbout);
        click(R.id.txtPrivacyPolicy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_link), intent.getDataString());

        click(R.id.txtWriteUs);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the scheme is checked, so the exact address is free to change.
        assertTrue(intent.getDataString().startsWith("mailto:"));

        click(R.id.txtOpenSource);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), activity.getString(R.string.str_opensource_license)));
        WebView page = (WebView) find(dialog.getWindow().getDecorView(), v -> v instanceof WebView);
        // The licences page is loaded from the app's assets, which the next line checks by
        // content.
        assertEquals("file:///android_asset/licenses.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(new String(activity.getAssets().open("licenses.html").readAllBytes()).contains("Retrofit"));

        dialog.dismiss();
        menu(R.id.menuTopStories);
        // After the dialog, navigation still puts a fragment in the container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container).isAdded());
    }
}
