/*
 * Shows a paged list of video news in a RecyclerView, with native ads mixed in, swipe-to-refresh
 * and endless scrolling. onCreateView builds the views, the list with its adapters, and the
 * listeners. onResume then requests the first page, unless a response has already arrived.
 * Scrolling near the end calls loadMore, which raises PAGE by PER_PAGE and requests again. A swipe
 * refresh cancels the pending call, resets the counters and the list, and starts again from 0.
 * Every request goes through getVideoNews, whose callback appends results, reads the totals and
 * switches the stateful layout between its loading, content, offline and error states.
 */
package ru.Elririo.newsapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.efaso.admob_advanced_native_recyvlerview.AdmobNativeAdAdapter;
import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.Elririo.newsapp.App;
import ru.Elririo.newsapp.DBHandler;
import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.activities.NewsDetailActivity;
import ru.Elririo.newsapp.adapters.VideoNewsAdapter;
import ru.Elririo.newsapp.models.NewsModel;
import ru.Elririo.newsapp.utils.EndlessRecyclerViewScrollListener;
import ru.Elririo.newsapp.utils.MyUtils;

public class VideoNewsFragment extends Fragment {

    private SwipeRefreshLayout mSwipeRefresh;
    private StatefulLayout mStateful;
    private RecyclerView rvNews;
    private VideoNewsAdapter newsAdapter;
    View parentLayout;
    private LinearLayout layoutLoading;
    private EndlessRecyclerViewScrollListener scrollListener;
    Context context;
    List<NewsModel> newsList;
    private DBHandler db;

    private boolean isVisible = false ;
    private boolean dataLoaded = false ;

    public VideoNewsFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        if(isVisible) {
            // onCreateView sets count to 1, so after the first resume it is 2; onFailure shows the
            // server error screen only when count is above 1.
            count++;
            // dataLoaded turns true once a page comes back. Until then, every resume requests the
            // current PAGE offset again.
            if(!dataLoaded) {
                // The full-screen loading state appears only while nothing is listed, so items
                // already shown stay visible during a retry.
                if (newsList.size() == 0)
                    mStateful.showLoading();
                if (MyUtils.isNetworkAvailable(getActivity()))
                    getVideoNews(PAGE);
                else
                    mStateful.showCustom(new CustomStateOptions()
                            .message(getString(R.string.stfOfflineMessage))
                            .image(R.drawable.stf_ic_offline));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        context = view.getContext();
        db = new DBHandler(context);

        count = 1;

        initViews(view);
        initDatas();
        initListeners();

        return view;
    }

    private void initViews(View view) {
        parentLayout = view;
        mSwipeRefresh = view.findViewById(R.id.swipeRefresh);
        mStateful = view.findViewById(R.id.stateful);
        rvNews = view.findViewById(R.id.rvNews);
        layoutLoading = view.findViewById(R.id.layoutLoading);
    }

    private void initDatas() {
        newsList = new ArrayList<>();
        newsAdapter = new VideoNewsAdapter(context, newsList);
        LinearLayoutManager llManager = new LinearLayoutManager(context);
        rvNews.setHasFixedSize(true);
        // The bottom padding is given in raw pixels, not dp.
        rvNews.setPadding(0, 0,0,150);
        rvNews.setLayoutManager(llManager);
        // The same PER_PAGE goes to the scroll listener and is the request size. onLoadMore
        // ignores its page argument, because the fragment keeps its own position in PAGE.
        scrollListener = new EndlessRecyclerViewScrollListener(llManager, PER_PAGE) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMore();
            }
        };
        // Clearing first leaves this listener as the only scroll listener, so loadMore is not
        // triggered twice.
        rvNews.clearOnScrollListeners();
        rvNews.addOnScrollListener(scrollListener);

        // The RecyclerView shows the ad wrapper around newsAdapter, with an ad interval of 5,
        // rather than newsAdapter itself.
        AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with(this.getString(R.string.admob_native_advanced), newsAdapter, "medium")
                .adItemIterval(5)
                .build();

        rvNews.setAdapter(admobNativeAdAdapter);
    }

    private void loadMore(){
        // Paging stops once the list is larger than TOTAL_ROWS from the last response, or larger
        // than 100 items. PAGE grows by PER_PAGE on each call, so the requests send 0, then 10,
        // then 20.
        if (newsList.size() <= TOTAL_ROWS && newsList.size() <= 100) {
            MyUtils.showLoading(layoutLoading);
            getVideoNews(PAGE += PER_PAGE);
        }
    }

    private void refresh(){
        if(!MyUtils.isNetworkAvailable(context)) {
            MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_network_connection));
            mSwipeRefresh.setRefreshing(false);
        } else {
            // REQS and PAGE must be reset before the request. Otherwise the fresh first page could
            // fail the REQS <= PAGES check, or be appended after stale items.
            // A pending page is cancelled, so it cannot be appended to the fresh list.
            cancelRequests();
            REQS = 0;
            PAGE = 0;
            newsList.clear();
            newsAdapter.notifyDataSetChanged();
            scrollListener.resetState();
            getVideoNews(PAGE);
        }
    }

    private void initListeners() {
        mSwipeRefresh.setOnRefreshListener(() -> refresh());
        // Opens the detail screen for the tapped item, passing its id, type, title, date, category
        // name and comment count as extras.
        newsAdapter.setOnItemClickListener((view, data, position) -> {
            final NewsModel model = (NewsModel) data;
            Intent newsDetailsIntent = new Intent(context, NewsDetailActivity.class);

            newsDetailsIntent.putExtra("newsId", model.getNewsId());
            newsDetailsIntent.putExtra("newsType", model.getNewsType());
            newsDetailsIntent.putExtra("newsTitle", model.getNewsTitle());
            newsDetailsIntent.putExtra("newsDate", model.getNewsDate());
            newsDetailsIntent.putExtra("newsCatName", model.getNewsCatName());
            newsDetailsIntent.putExtra("newsComments", model.getNewsCommentsCnt());
            startActivity(newsDetailsIntent);
        });
    }

    /**
     * Each non-empty response overwrites TOTAL_ROWS and PAGES. REQS counts the non-empty pages
     * received since the last refresh. TOTAL_ROWS starts at 100, so loadMore can run before any
     * response has set it.
     */
    private int TOTAL_ROWS = 100;
    private int PER_PAGE   = 10;
    private int PAGE       = 0;
    private int PAGES      = 0;
    private int REQS       = 0;

    /**
     * Holds only the most recently enqueued call, so cancelRequests can cancel only that one.
     */
    private Call<List<NewsModel>> callNews = null;

    private void cancelRequests() {
        if (callNews != null) {
            callNews.cancel();
        }
    }

    private int count = 0;

    private void getVideoNews(int page) {
        callNews = App.API().getNewsByType("video", page, PER_PAGE);
        callNews.enqueue(new Callback<List<NewsModel>>() {
            @Override
            public void onResponse(Call<List<NewsModel>> call, Response<List<NewsModel>> response) {
                // An unsuccessful response or a null body is handled as a failure.
                if(response.isSuccessful() && response.body() != null) {
                    if (response.body().size() != 0) {
                        // Only the first item's totals are read. For example, with PAGES 3 the
                        // first three non-empty pages are appended; a fourth makes REQS 4 and is
                        // dropped, though the loaders are still hidden.
                        TOTAL_ROWS = response.body().get(0).getTotalRows();
                        PAGES = response.body().get(0).getPages();
                        REQS = REQS + 1;
                        if (REQS <= PAGES) {
                            newsList.addAll(response.body());
                            newsAdapter.notifyDataSetChanged();
                        }
                    }
                    // This flag is set even for an empty page, so onResume stops requesting again
                    // once any successful response has arrived.
                    dataLoaded = true;
                    mSwipeRefresh.setRefreshing(false);
                    mStateful.showContent();
                    MyUtils.hideLoading(layoutLoading);
                } else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<List<NewsModel>> call, Throwable t) {
                // A call cancelled in onDestroy or by a refresh ends here too.
                if (call.isCanceled()) return;
                mSwipeRefresh.setRefreshing(false);
                MyUtils.hideLoading(layoutLoading);
                // The error screen appears only when nothing is listed. A failed loadMore just
                // hides the footer loader and keeps the items on screen.
                if (count > 1 && newsList.size() == 0)
                    mStateful.showCustom(new CustomStateOptions()
                            .message(getString(R.string.str_err_server_connection))
                            .image(R.drawable.sad));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling sends the pending callback into its isCanceled early return, so it does not
        // update the views of a destroyed fragment.
        cancelRequests();
        super.onDestroy();
    }
}
