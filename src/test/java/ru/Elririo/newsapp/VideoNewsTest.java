/*
 * Checks the Videos screen: its first page and cell types, paging by scroll until the list ends,
 * pull-to-refresh, and opening a video. Further tests cover no network, a stopped server, a
 * status-500 answer, and leaving the screen while its first page is held back.
 */
package ru.Elririo.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import ru.Elririo.newsapp.activities.NewsDetailActivity;
import ru.Elririo.newsapp.holders.NewsAnyVideoVH;
import ru.Elririo.newsapp.holders.NewsYoutubeVH;

public class VideoNewsTest extends AppTestBase {

    private RecyclerView openVideos() {
        startMain();
        menu(R.id.menuVideos);
        return activity.findViewById(R.id.rvNews);
    }

    @Test
    public void pagesThroughVideosOnScrollAndRefresh() throws Exception {
        RecyclerView rv = openVideos();
        // The server's video tab joins youtube and embed items, and the first page holds ten.
        await(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        assertEquals(NewsAnyVideoVH.class, rv.findViewHolderForAdapterPosition(0).getClass());
        assertEquals(NewsYoutubeVH.class, rv.findViewHolderForAdapterPosition(1).getClass());
        assertEquals("Watch: the summit's opening speech", text(rv, 0, R.id.txtNewsTitle));
        // as opening a news item and coming back does
        controller.pause().resume();
        Thread.sleep(300);
        idle();
        // The count stays at ten, so pausing and resuming does not load another page.
        assertEquals(10, rv.getAdapter().getItemCount());

        // Each long scroll reaches the end and loads the next page: with 25 videos, offsets 0, 10
        // and 20 give 10, 10 and 5 items, so counts 20 then 25.
        for (int expected : new int[]{20, 25}) {
            rv.scrollBy(0, 100000);
            await(() -> rv.getAdapter().getItemCount() == expected);
        }
        rv.scrollBy(0, 100000);
        idle();
        // A scroll past the last page adds nothing more.
        assertEquals(25, rv.getAdapter().getItemCount());
        assertEquals("The marathon in ninety seconds", text(rv, 24, R.id.txtNewsTitle));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // The private mListener is read by reflection so the refresh runs without a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Refresh empties the list at once, before the first page comes back.
        assertEquals(0, rv.getAdapter().getItemCount());
        await(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);

        rv.scrollToPosition(0);
        idle();
        // Video cells are opened through relCard, not cardView.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relCard).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("newsId"));
        assertEquals("Watch: the summit's opening speech", intent.getStringExtra("newsTitle"));
    }

    @Test
    public void showsOfflineState() {
        ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the offline message shows right after opening, with no wait.
        shadowOf(manager).setActiveNetworkInfo(null);
        openVideos();
        assertTrue(shows(activity.getString(R.string.stfOfflineMessage)));
    }

    @Test
    public void showsServerErrorWhenBackendIsDown() throws Exception {
        backend.stop();
        openVideos();
        await(() -> shows(activity.getString(R.string.str_err_server_connection)));
    }

    @Test
    public void showsServerErrorOnErrorStatus() throws Exception {
        // A status error must give the same message as a refused connection.
        answerWithServerError();
        openVideos();
        await(() -> shows(activity.getString(R.string.str_err_server_connection)));
    }

    @Test
    public void leavingBeforeTheFirstPageArrives() throws Exception {
        // Holding the server's monitor keeps the first video page waiting until the test has gone
        // back to top stories.
        synchronized (backend) {
            openVideos();
            menu(R.id.menuTopStories);
        }
        RecyclerView rv = activity.findViewById(R.id.rvNews);
        // The late video answer must not stop the top-stories list from loading.
        await(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
    }
}
