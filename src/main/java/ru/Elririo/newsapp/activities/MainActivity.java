/*
 * Hosts each screen as a fragment in R.id.container and switches between them from the action-bar
 * menu through show(). Only the sign-up screen goes on the back stack, and the forgot-password
 * item opens a dialog instead of a screen. The subtitle is read from the stored fullname once per
 * activity creation, so it is null when no fullname is stored.
 */
package ru.Elririo.newsapp.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.fragments.AboutFragment;
import ru.Elririo.newsapp.fragments.AuthSignupFragment;
import ru.Elririo.newsapp.fragments.BookmarksFragment;
import ru.Elririo.newsapp.fragments.ContactFragment;
import ru.Elririo.newsapp.fragments.DialogAuthForgot;
import ru.Elririo.newsapp.fragments.TopStoriesFragment;
import ru.Elririo.newsapp.fragments.UserCommentsFragment;
import ru.Elririo.newsapp.fragments.VideoNewsFragment;
import ru.Elririo.newsapp.utils.SharedPreferencesHelper;

/**
 * The launcher: opens on the top stories, and its action-bar menu reaches every screen. The
 * signed-up user's name shows as the action bar's subtitle.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setSubtitle(SharedPreferencesHelper.getString("fullname"));
        // After a recreation the fragment manager restores the shown screen itself; adding top
        // stories again would replace it.
        if (savedInstanceState == null) {
            show(new TopStoriesFragment(), false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of these screens replaces the container without a back stack entry, so Back leaves
        // the activity instead of returning to the screen before.
        switch (item.getItemId()) {
            case R.id.menuTopStories:
                show(new TopStoriesFragment(), false);
                return true;
            case R.id.menuVideos:
                show(new VideoNewsFragment(), false);
                return true;
            case R.id.menuBookmarks:
                show(new BookmarksFragment(), false);
                return true;
            case R.id.menuComments:
                show(new UserCommentsFragment(), false);
                return true;
            case R.id.menuContact:
                show(new ContactFragment(), false);
                return true;
            case R.id.menuAbout:
                show(new AboutFragment(), false);
                return true;
            case R.id.menuSignUp:
                // On the back stack, so that its sign-in link returns to the screen before.
                show(new AuthSignupFragment(), true);
                return true;
            case R.id.menuForgot:
                // The tag is how the dialog can be found again with findFragmentByTag.
                new DialogAuthForgot().show(getSupportFragmentManager(), "DialogAuthForgot");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        // replace removes whatever fragment the container held before it adds the new one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
