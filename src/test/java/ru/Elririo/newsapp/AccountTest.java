/*
 * Drives the account screens through MainActivity under Robolectric. It covers the sign-up input
 * checks, registration and the restart that follows, a duplicate email, a server error, the
 * forgot-password dialog and the My comments list. Each check reads the state the screens leave
 * behind: EditText errors, toasts, dialog and layout visibility, started intents, the stored
 * user_token and the records in backend.data.
 */
package ru.Elririo.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.Elririo.newsapp.activities.MainActivity;
import ru.Elririo.newsapp.fragments.AuthSignupFragment;
import ru.Elririo.newsapp.fragments.TopStoriesFragment;
import ru.Elririo.newsapp.utils.SharedPreferencesHelper;

/** Sign up, forgot password and My comments. FirebaseAuth's accounts last the whole run: each test signs up its own email. */
public class AccountTest extends AppTestBase {

    /** Signs up, waits for MainActivity's restart and starts it again, as the restart does. */
    private void signUpAndRestart(String fullname, String email) throws Exception {
        // Valid fields, with the same password typed twice.
        signUp(fullname, email, "secret1", "secret1");
        await(() -> activity.isFinishing());
        // Robolectric records the intent that a finishing activity starts but does not launch it,
        // so the test builds the new MainActivity from that intent itself.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    }

    private String error(int editTextId) {
        CharSequence error = ((EditText) activity.findViewById(editTextId)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    @Test
    public void signUpValidatesRegistersAndRestartsMain() throws Exception {
        startMain();
        signUp("Al", "not-an-email", "12345", "123456");
        assertEquals("At least 3 characters", error(R.id.etFullname));
        assertEquals(activity.getString(R.string.str_input_err_email), error(R.id.etEmail));
        assertEquals("At least 6 characters", error(R.id.etPassword));
        assertEquals(activity.getString(R.string.str_input_err_password_match), error(R.id.etRepeatPassword));
        // Invalid input sends no registration, so the users record still holds two entries.
        assertEquals(2, backend.data.getAsJsonObject("users").size());

        // Sign-up was put on the back stack, so its sign-in link pops back to the top stories.
        click(R.id.txtSignIn);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TopStoriesFragment);

        signUpAndRestart("Carla Nuevo", "carla@news.example");
        JsonObject user = backend.data.getAsJsonObject("users").getAsJsonObject("carla@news.example");
        // The registration stores the device's push id with the user.
        assertEquals(OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId(), user.get("push_id").getAsString());
        assertEquals(user.get("user_token").getAsString(), SharedPreferencesHelper.getString("user_token"));
        // The restarted activity reads the new fullname into its subtitle.
        assertEquals("Carla Nuevo", activity.getSupportActionBar().getSubtitle());

        // Signing up with the same email a second time fails in FirebaseAuth. Its message shows as
        // a toast, and the sign-up screen stays.
        signUp("Carla Nuevo", "carla@news.example", "secret1", "secret1");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The email address is already in use by another account.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AuthSignupFragment);
    }

    @Test
    public void signUpShowsServerErrorOnErrorStatus() throws Exception {
        answerWithServerError();
        startMain();
        signUp("Fay Failing", "fay@news.example", "secret1", "secret1");
        await(() -> shows(activity.getString(R.string.str_err_server_connection)));
        // After the error, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPasswordAsksResetMail() throws Exception {
        startMain();
        signUpAndRestart("Dora Forgetful", "dora@news.example");
        menu(R.id.menuForgot);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogAuthForgot")).getView();
        EditText email = dialog.findViewById(R.id.etEmail);
        // Submitting an empty email is refused on the spot with the email error.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.str_input_err_email), email.getError().toString());

        email.setText("nobody@news.example");
        dialog.findViewById(R.id.btnSubmit).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("There is no user record corresponding to this email.", ShadowToast.getTextOfLatestToast());
        // An unknown email gets the account service's message as a toast and leaves the form
        // shown.
        assertTrue(dialog.findViewById(R.id.layoutForm).isShown());

        email.setText("dora@news.example");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // A known email swaps the form for the result layout.
        await(() -> dialog.findViewById(R.id.layoutResult).getVisibility() == View.VISIBLE);
        assertFalse(dialog.findViewById(R.id.layoutForm).isShown());
    }

    @Test
    public void myCommentsListsTheSignedUpUsersComments() throws Exception {
        startMain();
        menu(R.id.menuComments);
        // Before any sign-up there is no token, so the empty state shows without a request.
        assertTrue(shows(activity.getString(R.string.str_comments_empty)));
        assertNull(SharedPreferencesHelper.getString("user_token"));

        signUpAndRestart("Anna Reader", "anna.reader@news.example");
        menu(R.id.menuComments);
        RecyclerView rv = activity.findViewById(R.id.rvComments);
        await(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        // The new user's list holds three comments.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("I would ride one if it ran at night.", text(rv, 0, R.id.txtCommentText));
        assertEquals("City tests driverless buses on two routes...", text(rv, 0, R.id.txtNewsTitle));
        assertEquals("Leaders meet for the winter climate summit in the ...", text(rv, 1, R.id.txtNewsTitle));
        assertTrue(text(rv, 1, R.id.txtCommentDate).endsWith(" ago"));

        // A click on the second row's title starts NewsDetailActivity with that comment's news id.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtNewsTitle).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("26", intent.getStringExtra("newsId"));
    }
}
