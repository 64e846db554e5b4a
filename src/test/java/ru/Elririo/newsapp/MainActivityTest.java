/*
 * Checks MainActivity against the server's data: the top-stories list, its cell types and texts,
 * and the intent that opens a story. One test edits backend.data before start to mark a story as
 * video and checks that a reused cell hides the video icon. Others check the connection error with
 * the server stopped and that each menu item puts the expected fragment in the container.
 */
package ru.Elririo.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.Test;

import ru.Elririo.newsapp.activities.NewsDetailActivity;
import ru.Elririo.newsapp.fragments.AboutFragment;
import ru.Elririo.newsapp.fragments.AuthSignupFragment;
import ru.Elririo.newsapp.fragments.BookmarksFragment;
import ru.Elririo.newsapp.fragments.ContactFragment;
import ru.Elririo.newsapp.fragments.DialogAuthForgot;
import ru.Elririo.newsapp.fragments.TopStoriesFragment;
import ru.Elririo.newsapp.fragments.UserCommentsFragment;
import ru.Elririo.newsapp.fragments.VideoNewsFragment;
import ru.Elririo.newsapp.holders.NewsGridVH;
import ru.Elririo.newsapp.holders.NewsPopularVH;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTopStoriesFromBackend() throws Exception {
        startMain();
        RecyclerView rv = activity.findViewById(R.id.rvNews);
        await(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        // The server returns at most per_page items for each request, so this is the first page
        // only.
        assertEquals(10, rv.getAdapter().getItemCount());
        // The server sorts top stories by news_visited, most first, so the most visited story
        // heads the list.
        assertEquals("Old theatre reopens after ten years of repairs", text(rv, 0, R.id.txtNewsTitle));
        assertEquals("Culture", text(rv, 0, R.id.txtNewsTopCatName));
        // View counts are shortened the way MyUtilsTest checks.
        assertEquals("1.2M views", text(rv, 0, R.id.txtNewsVisited));
        assertTrue(text(rv, 0, R.id.txtNewsDate).endsWith(" ago"));
        // Position 1 uses the grid cell, while position 9 below uses the popular cell, so the cell
        // type depends on position.
        assertTrue(rv.findViewHolderForAdapterPosition(1) instanceof NewsGridVH);
        assertEquals("Telescope finds water vapour on a distant planet", text(rv, 2, R.id.txtNewsTitle));

        // Position 9 is not laid out at first, and its view holder would be null without this
        // scroll.
        rv.scrollToPosition(9);
        idle();
        assertTrue(rv.findViewHolderForAdapterPosition(9) instanceof NewsPopularVH);
        assertEquals("City tests driverless buses on two routes", text(rv, 9, R.id.txtNewsTitle));
        assertEquals("Technology", text(rv, 9, R.id.txtNewsCatName));

        rv.scrollToPosition(2);
        idle();
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cardView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries the story's id and title as string extras.
        assertEquals("27", intent.getStringExtra("newsId"));
        assertEquals("Telescope finds water vapour on a distant planet", intent.getStringExtra("newsTitle"));
    }

    @Test
    public void gridCellHidesVideoIconWhenBoundToOtherNews() throws Exception {
        // backend.data is a new object per test, so this change stays within this test; it must
        // happen before startMain, which sends the first request.
        for (JsonElement news : backend.data.getAsJsonArray("news")) {
            if (news.getAsJsonObject().get("news_id").getAsString().equals("26")) {
                news.getAsJsonObject().addProperty("news_type", "video");
            }
        }
        startMain();
        RecyclerView rv = activity.findViewById(R.id.rvNews);
        await(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        RecyclerView.ViewHolder cell = rv.findViewHolderForAdapterPosition(1);
        // Story 26 is now video, so its cell shows the icon frame.
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.frameIcon).getVisibility());
        // RecyclerView binds a recycled cell to another position in the same way
        rv.getAdapter().bindViewHolder(cell, 2);
        // Position 2 is not video, so binding must set the icon frame back to GONE, not just set
        // it VISIBLE for video.
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.frameIcon).getVisibility());
    }

    @Test
    public void topStoriesShowServerErrorWhenBackendIsDown() throws Exception {
        // Stopped before start, so the very first request fails.
        backend.stop();
        startMain();
        await(() -> shows(activity.getString(R.string.str_err_server_connection)));
    }

    @Test
    public void menuReachesEveryScreen() throws Exception {
        startMain();
        int[] items = {R.id.menuVideos, R.id.menuBookmarks, R.id.menuComments, R.id.menuContact,
                R.id.menuAbout, R.id.menuTopStories, R.id.menuSignUp};
        Class<?>[] screens = {VideoNewsFragment.class, BookmarksFragment.class, UserCommentsFragment.class,
                ContactFragment.class, AboutFragment.class, TopStoriesFragment.class, AuthSignupFragment.class};
        for (int i = 0; i < items.length; i++) {
            menu(items[i]);
            // Held in a local variable so the lambda below can use it.
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(screens[i], shown.getClass());
            // Screens without a list pass at once; list screens wait for cells or the
            // empty-bookmarks message, so each screen's load ends before the next pick.
            await(() -> shown.getView().findViewById(R.id.rvNews) == null
                    || ((RecyclerView) shown.getView().findViewById(R.id.rvNews)).getChildCount() > 0
                    || shows(activity.getString(R.string.str_bookmark_empty)));
        }
        // The forgot item shows a dialog fragment found by its tag, not a screen in the container.
        menu(R.id.menuForgot);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DialogAuthForgot") instanceof DialogAuthForgot);
    }
}
