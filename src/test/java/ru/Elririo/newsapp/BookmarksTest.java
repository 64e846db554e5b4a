/*
 * Checks bookmarking from the news detail screen and the Bookmarks list that results. A detail
 * activity is built by hand from the intent MainActivity recorded, because Robolectric records
 * started activities instead of launching them; bookmarking there is then seen by picking the
 * Bookmarks menu item in the still-live MainActivity. The second test adds two bookmarks and
 * checks their order, a drag that reorders them, the extras of opening one, and that a swipe
 * removal lasts after the screen is rebuilt.
 */
package ru.Elririo.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import ru.Elririo.newsapp.activities.NewsDetailActivity;

public class BookmarksTest extends AppTestBase {

    /** Opens the detail of a top story, as its click does, and waits for the fetched text. */
    private NewsDetailActivity openTopStory(int position) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.rvNews);
        // Waits for the first page of top stories before touching a cell.
        await(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        // The tests open a story by clicking the card view inside the cell, not the cell's root.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
        // getNextStartedActivity removes the recorded intent, so each call gives the next one, and
        // building from it hands the detail screen the same extras the click set.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView text = detail.findViewById(R.id.txtNewsText);
        // The list answer has news_text removed by the server, so text here means the detail's own
        // single-news request came back.
        await(() -> text.getText().length() > 0);
        return detail;
    }

    private static String bookmarkItemTitle(NewsDetailActivity detail) {
        Menu menu = new RoboMenu(detail);
        // Create then prepare, in the framework's order, so the title reflects the current
        // bookmark state whichever of the two sets it.
        detail.onCreateOptionsMenu(menu);
        detail.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.menuBookmark).getTitle().toString();
    }

    @Test
    public void detailShowsFetchedNewsAndTogglesBookmark() throws Exception {
        startMain();
        // Position 1 of the top list, which is sorted by visits, is the climate summit story.
        NewsDetailActivity detail = openTopStory(1);
        assertEquals("Leaders meet for the winter climate summit in the northern capital",
                ((TextView) detail.findViewById(R.id.txtNewsTitle)).getText().toString());
        assertEquals("Leaders meet for the winter climate summit in the northern capital. Our reporter has the full story.",
                ((TextView) detail.findViewById(R.id.txtNewsText)).getText().toString());
        // Before any bookmark, the item offers to add one.
        assertEquals(detail.getString(R.string.str_bookmark_add), bookmarkItemTitle(detail));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menuBookmark));

        menu(R.id.menuBookmarks);
        RecyclerView rv = activity.findViewById(R.id.rvNews);
        // Lets the freshly shown list lay out its cells before reading them.
        idle();
        assertEquals("Leaders meet for the winter climate summit in the northern capital", text(rv, 0, R.id.txtNewsTitle));

        menu(R.id.menuTopStories);
        // Reopening the same story must show the bookmark as present, so the state is kept outside
        // the closed detail screen.
        detail = openTopStory(1);
        assertEquals(detail.getString(R.string.str_bookmark_remove), bookmarkItemTitle(detail));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menuBookmark));
        assertEquals(detail.getString(R.string.str_bookmark_add), bookmarkItemTitle(detail));
        menu(R.id.menuBookmarks);
        // Removing the only bookmark from the detail screen leaves the list's empty message.
        assertTrue(shows(activity.getString(R.string.str_bookmark_empty)));
    }

    @Test
    public void listsBookmarksNewestFirstDragsAndSwipeRemoves() throws Exception {
        startMain();
        menu(R.id.menuBookmarks);
        assertTrue(shows(activity.getString(R.string.str_bookmark_empty)));

        menu(R.id.menuTopStories);
        // Bookmarks the story at position 0 first, then the one at position 2, so the second is
        // the newer.
        openTopStory(0).onOptionsItemSelected(new RoboMenuItem(R.id.menuBookmark));
        openTopStory(2).onOptionsItemSelected(new RoboMenuItem(R.id.menuBookmark));
        menu(R.id.menuBookmarks);
        RecyclerView rv = activity.findViewById(R.id.rvNews);
        idle();
        assertEquals(2, rv.getAdapter().getItemCount());
        // The newer bookmark is listed first.
        assertEquals("Telescope finds water vapour on a distant planet", text(rv, 0, R.id.txtNewsTitle));
        assertEquals("Old theatre reopens after ten years of repairs", text(rv, 1, R.id.txtNewsTitle));

        // The ItemTouchHelper is attached as the list's first item decoration; reading its private
        // mCallback by reflection lets the test drive drag and swipe without touch events, and it
        // breaks if another decoration comes first or the field is renamed.
        ItemTouchHelper.Callback touch = ReflectionHelpers.getField(rv.getItemDecorationAt(0), "mCallback");
        // Dragging position 0 onto position 1 swaps the two cells.
        touch.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        idle();
        assertEquals("Old theatre reopens after ten years of repairs", text(rv, 0, R.id.txtNewsTitle));

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The top cell after the drag is the theatre story, whose id is 29, and the intent marks
        // it as opened from Bookmarks.
        assertEquals("29", intent.getStringExtra("newsId"));
        assertTrue(intent.getBooleanExtra("fromBookmarks", false));

        // The swipe removes the cell at once, with no idle before the count drops.
        touch.onSwiped(rv.findViewHolderForAdapterPosition(1), ItemTouchHelper.END);
        assertEquals(1, rv.getAdapter().getItemCount());
        menu(R.id.menuTopStories);
        // Switching away and back rebuilds the screen, so the single item left must come from
        // saved bookmarks, not the old adapter.
        menu(R.id.menuBookmarks);
        rv = activity.findViewById(R.id.rvNews);
        idle();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Old theatre reopens after ten years of repairs", text(rv, 0, R.id.txtNewsTitle));
    }
}
