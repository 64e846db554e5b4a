/*
 * Shows one news item in two passes: first from the intent's extras, then from the item fetched by
 * id, which also brings the text. show() fills the views and records the model in news, which the
 * bookmark menu and the fetch read, so it must run first. The fetch is cancelled in onDestroy, and
 * a cancelled call ends without a message.
 */
package ru.Elririo.newsapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.Elririo.newsapp.App;
import ru.Elririo.newsapp.DBHandler;
import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.models.NewsModel;
import ru.Elririo.newsapp.utils.MyUtils;

/**
 * One news item: shows what the extras carry at once, then the item fetched by id with its text.
 * The action-bar item saves it to the bookmarks, or removes it when it is saved.
 */
public class NewsDetailActivity extends AppCompatActivity {

    /**
     * The item now on screen. The fetched item replaces the one built from the extras, and a
     * bookmark saves whichever is current.
     */
    private NewsModel news;
    private DBHandler db;
    private TextView txtNewsTitle, txtNewsCatName, txtNewsDate, txtNewsComments, txtNewsText;
    private ImageView imgNews;
    private Call<NewsModel> callNews = null;

    /**
     * The intent that opens a listed news item, with the extras that VideoNewsFragment passes.
     */
    public static Intent newIntent(Context context, NewsModel model) {
        // Each extra is put as a String, the comment count included, because onCreate reads them
        // with getStringExtra.
        return new Intent(context, NewsDetailActivity.class)
                .putExtra("newsId", model.getNewsId())
                .putExtra("newsType", model.getNewsType())
                .putExtra("newsTitle", model.getNewsTitle())
                .putExtra("newsDate", model.getNewsDate())
                .putExtra("newsCatName", model.getNewsCatName())
                .putExtra("newsComments", model.getNewsCommentsCnt());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        db = new DBHandler(this);
        txtNewsTitle = findViewById(R.id.txtNewsTitle);
        txtNewsCatName = findViewById(R.id.txtNewsCatName);
        txtNewsDate = findViewById(R.id.txtNewsDate);
        txtNewsComments = findViewById(R.id.txtNewsComments);
        txtNewsText = findViewById(R.id.txtNewsText);
        imgNews = findViewById(R.id.imgNews);

        Intent intent = getIntent();
        // An absent extra comes back null. show() skips a null date and sets the other views as
        // they are.
        show(new NewsModel(intent.getStringExtra("newsId"), intent.getStringExtra("newsType"),
                intent.getStringExtra("newsTitle"), intent.getStringExtra("newsDate"),
                intent.getStringExtra("newsImage"), intent.getStringExtra("newsCatName"),
                intent.getStringExtra("newsComments")));

        callNews = App.API().getNewsById(news.getNewsId());
        callNews.enqueue(new Callback<NewsModel>() {
            @Override
            public void onResponse(Call<NewsModel> call, Response<NewsModel> response) {
                // An error status or an empty body leaves the extras' values on screen, with no
                // message.
                if (response.isSuccessful() && response.body() != null) {
                    show(response.body());
                    txtNewsText.setText(response.body().getNewsText());
                }
            }

            @Override
            public void onFailure(Call<NewsModel> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // Only a connection failure is reported, as a snackbar anchored on the text view.
                MyUtils.showSnackbar(txtNewsText, getString(R.string.str_err_server_connection));
            }
        });
    }

    private void show(NewsModel model) {
        news = model;
        txtNewsTitle.setText(model.getNewsTitle());
        txtNewsCatName.setText(model.getNewsCatName());
        // timestampToJavaDate parses the date with Long.parseLong, which throws on null. A date
        // 90000 seconds old shows as "1 day ago".
        if (model.getNewsDate() != null) {
            txtNewsDate.setText(MyUtils.timestampToJavaDate(model.getNewsDate(), "ago"));
        }
        txtNewsComments.setText(model.getNewsCommentsCnt());
        Glide.with(this).load("http://news-host.example/public/uploads/images/" + model.getNewsImage())
                .placeholder(R.drawable.placeholder).centerCrop().into(imgNews);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before the menu is shown and again after invalidateOptionsMenu, so the title
        // follows the database: "remove" when the item is saved, "add" when it is not.
        menu.findItem(R.id.menuBookmark).setTitle(db.isNewsSaved(news.getNewsId())
                ? R.string.str_bookmark_remove : R.string.str_bookmark_add);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuBookmark) {
            if (db.isNewsSaved(news.getNewsId())) {
                db.deleteNews(news.getNewsId());
            } else {
                db.addNews(news);
            }
            // Makes onPrepareOptionsMenu run again, so the title flips to match the new state.
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the callback away from the destroyed views. A call still in flight then
        // reaches onFailure, which returns on isCanceled.
        callNews.cancel();
        super.onDestroy();
    }
}
