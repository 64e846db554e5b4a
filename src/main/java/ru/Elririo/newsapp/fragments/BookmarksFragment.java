/*
 * Lists bookmarked news read from the local database, or shows an empty-state message when there
 * are none. The list is read once in onCreateView. When it has items, the bookmark adapter is
 * wrapped in an item touch helper for drag and swipe gestures. Tapping a row opens
 * NewsDetailActivity with the stored fields passed as extras.
 */
package ru.Elririo.newsapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;

import github.nisrulz.recyclerviewhelper.RVHItemTouchHelperCallback;

import java.util.List;

import ru.Elririo.newsapp.DBHandler;
import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.activities.NewsDetailActivity;
import ru.Elririo.newsapp.adapters.BookmarkAdapter;
import ru.Elririo.newsapp.models.NewsModel;

public class BookmarksFragment extends Fragment {

    private RecyclerView rvNews;
    private BookmarkAdapter newsAdapter;
    private StatefulLayout mStateful;
    private Context context;
    private List<NewsModel> newsList;
    private DBHandler db;

    public BookmarksFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        context = view.getContext();

        db = new DBHandler(context);

        mStateful = view.findViewById(R.id.stateful);
        // Loading is shown only while the synchronous read below runs; content or the empty state
        // replaces it before the view is returned.
        mStateful.showLoading();

        newsList = db.getAllNews(true);

        rvNews = view.findViewById(R.id.rvNews);

        // An empty list skips all RecyclerView setup, leaving it with no adapter or layout
        // manager.
        if (newsList.size() > 0) {

            newsAdapter = new BookmarkAdapter(context, newsList);

            rvNews.setLayoutManager(new LinearLayoutManager(context));
            rvNews.setHasFixedSize(true);
            rvNews.setNestedScrollingEnabled(false);
            rvNews.setAdapter(newsAdapter);

            mStateful.showContent();

            // Wraps the adapter so the touch helper can pass drag and swipe gestures on to it.
            RVHItemTouchHelperCallback rvhItemTouchHelperCallback = new RVHItemTouchHelperCallback(
                    newsAdapter,
                    true,
                    true,
                    true
            );

            ItemTouchHelper helper = new ItemTouchHelper(rvhItemTouchHelperCallback);
            helper.attachToRecyclerView(rvNews);

            // The item arrives as an Object and is cast back to NewsModel, the type held in
            // newsList.
            newsAdapter.setOnItemClickListener((view1, obj, position) -> {
                NewsModel model = (NewsModel) obj;
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("newsId", model.getNewsId());
                intent.putExtra("newsType", model.getNewsType());
                intent.putExtra("newsTitle", model.getNewsTitle());
                intent.putExtra("newsDate", model.getNewsDate());
                intent.putExtra("newsImage", model.getNewsImage());
                intent.putExtra("newsCatName", model.getNewsCatName());
                // The comment count is always passed as "0", and fromBookmarks is true for every
                // item opened from this list.
                intent.putExtra("newsComments", "0");
                intent.putExtra("fromBookmarks", true);
                startActivity(intent);
            });

        } else {
            mStateful.showCustom(
                    new CustomStateOptions()
                            .message(getString(R.string.str_bookmark_empty))
                            .image(R.drawable.ic_bookmark_empty)
            );
        }

        return view;
    }

}
