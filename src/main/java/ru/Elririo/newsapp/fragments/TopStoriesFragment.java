/*
 * Loads the "top" news when the view is created and shows it in a two-column grid. StatefulLayout
 * switches between loading, content, an offline message when there is no network, and an error
 * message. The offline case sends no request. A click on an item opens NewsDetailActivity with
 * newIntent's extras, and a pending request is cancelled in onDestroy.
 */
package ru.Elririo.newsapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.Elririo.newsapp.App;
import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.activities.NewsDetailActivity;
import ru.Elririo.newsapp.adapters.TopStoriesAdapter;
import ru.Elririo.newsapp.models.NewsModel;
import ru.Elririo.newsapp.utils.MyUtils;

/**
 * The home screen: the top news through TopStoriesAdapter, the four grid cells two to a row.
 */
public class TopStoriesFragment extends Fragment {

    private StatefulLayout mStateful;
    private RecyclerView rvNews;
    /**
     * Taken from the inflated view and kept for the callbacks that arrive later.
     */
    private Context context;
    private Call<List<NewsModel>> callNews = null;

    public TopStoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_stories, container, false);
        context = view.getContext();
        mStateful = view.findViewById(R.id.stateful);
        rvNews = view.findViewById(R.id.rvNews);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // Rows 1 to 4 are the adapter's grid cells, half the width each; the others are full rows.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Worked through: position 0 spans 2. Positions 1 and 2 take 1 each and share a
                // row, 3 and 4 share the next row, and 5 onwards span 2 again.
                return position >= 1 && position <= 4 ? 1 : 2;
            }
        });
        rvNews.setLayoutManager(layoutManager);

        // Offline, no call is made and callNews stays null, which onDestroy checks.
        if (MyUtils.isNetworkAvailable(context)) {
            getTopStories();
        } else {
            mStateful.showCustom(new CustomStateOptions()
                    .message(getString(R.string.stfOfflineMessage))
                    .image(R.drawable.stf_ic_offline));
        }
        return view;
    }

    private void getTopStories() {
        mStateful.showLoading();
        // Sends the same arguments each time the view is created, so a recreated view fetches
        // again.
        callNews = App.API().getNewsByType("top", 0, 10);
        callNews.enqueue(new Callback<List<NewsModel>>() {
            @Override
            public void onResponse(Call<List<NewsModel>> call, Response<List<NewsModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Builds a new adapter for each answer, holding the response's list.
                    TopStoriesAdapter adapter = new TopStoriesAdapter(context, response.body());
                    adapter.setOnItemClickListener((view, data, position) ->
                            startActivity(NewsDetailActivity.newIntent(context, (NewsModel) data)));
                    rvNews.setAdapter(adapter);
                    mStateful.showContent();
                } else {
                    // An error status or an empty body shows the same error state as a failed
                    // connection; onFailure does not read the null Throwable.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<List<NewsModel>> call, Throwable t) {
                // A call cancelled in onDestroy ends here too, when the screen is gone.
                if (call.isCanceled()) {
                    return;
                }
                mStateful.showCustom(new CustomStateOptions()
                        .message(getString(R.string.str_err_server_connection))
                        .image(R.drawable.sad));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Null when the fragment opened offline.
        if (callNews != null) {
            callNews.cancel();
        }
        super.onDestroy();
    }
}
