/*
 * Shows the signed-up user's comments in a vertical list, or an empty state. Without a stored
 * user_token it shows the empty state and sends no request. With a token it asks the backend for
 * the comments and shows loading until the answer arrives. An empty or unsuccessful answer also
 * shows the empty state, while a failed connection shows an error. A click opens
 * NewsDetailActivity, and a pending request is cancelled in onDestroy.
 */
package ru.Elririo.newsapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.Elririo.newsapp.App;
import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.activities.NewsDetailActivity;
import ru.Elririo.newsapp.adapters.UserCommentsAdapter;
import ru.Elririo.newsapp.models.CommentsModel;
import ru.Elririo.newsapp.utils.SharedPreferencesHelper;

/**
 * My comments: the first page of the signed-up user's comments, fetched with the stored
 * user_token. A click on a comment's news title opens that news.
 */
public class UserCommentsFragment extends Fragment {

    private StatefulLayout mStateful;
    private RecyclerView rvComments;
    /**
     * Taken from the inflated view and kept for the callbacks that arrive later.
     */
    private Context context;
    private Call<List<CommentsModel>> callComments = null;

    public UserCommentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_comments, container, false);
        context = view.getContext();
        mStateful = view.findViewById(R.id.stateful);
        rvComments = view.findViewById(R.id.rvComments);
        rvComments.setLayoutManager(new LinearLayoutManager(context));

        String userToken = SharedPreferencesHelper.getString("user_token");
        // getString gives null when nothing is stored under the key.
        if (userToken == null) {
            showEmpty();
        } else {
            getUserComments(userToken);
        }
        return view;
    }

    private void getUserComments(String userToken) {
        mStateful.showLoading();
        Map<String, String> map = new HashMap<>();
        // The token is sent in a map under the key user_token.
        map.put("user_token", userToken);
        callComments = App.API().getUserComments(map, 0, 10);
        callComments.enqueue(new Callback<List<CommentsModel>>() {
            @Override
            public void onResponse(Call<List<CommentsModel>> call, Response<List<CommentsModel>> response) {
                // An empty list counts as no comments, the same as an unsuccessful answer.
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    UserCommentsAdapter adapter = new UserCommentsAdapter(context, response.body());
                    adapter.setOnItemClickListener((view, data, position) -> {
                        CommentsModel comment = (CommentsModel) data;
                        // Only the news id and title are passed; NewsDetailActivity fetches the
                        // rest of the item by that id.
                        startActivity(new Intent(context, NewsDetailActivity.class)
                                .putExtra("newsId", comment.getNewsId())
                                .putExtra("newsTitle", comment.getNewsTitle()));
                    });
                    rvComments.setAdapter(adapter);
                    mStateful.showContent();
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onFailure(Call<List<CommentsModel>> call, Throwable t) {
                // A call cancelled in onDestroy ends here too, when the screen is gone.
                if (call.isCanceled()) {
                    return;
                }
                // A failed connection gets the error message, unlike an empty answer.
                mStateful.showCustom(new CustomStateOptions()
                        .message(getString(R.string.str_err_server_connection))
                        .image(R.drawable.sad));
            }
        });
    }

    private void showEmpty() {
        mStateful.showCustom(new CustomStateOptions()
                .message(getString(R.string.str_comments_empty))
                .image(R.drawable.ic_comments_empty));
    }

    @Override
    public void onDestroy() {
        // Null when no token was stored, since then no call was made.
        if (callComments != null) {
            callComments.cancel();
        }
        super.onDestroy();
    }
}
