/*
 * Binds the saved news to card rows through NewsCardVH and, as an RVHTouchAdapter, receives the
 * drag and swipe callbacks. A drag only reorders the list in memory. A swipe removes the item from
 * both the list and the database.
 */
package ru.Elririo.newsapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import github.nisrulz.recyclerviewhelper.RVHTouchAdapter;

import java.util.Collections;
import java.util.List;

import ru.Elririo.newsapp.DBHandler;
import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.holders.NewsCardVH;
import ru.Elririo.newsapp.interfaces.OnItemClickListener;
import ru.Elririo.newsapp.models.NewsModel;

/**
 * The bookmarked news as card rows. A drag moves a row; a swipe removes the row and its bookmark.
 */
public class BookmarkAdapter extends RecyclerView.Adapter<NewsCardVH> implements RVHTouchAdapter {

    /**
     * The caller's list itself, so moves and removals made here change it too.
     */
    private List<NewsModel> newsList;
    private DBHandler db;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public BookmarkAdapter(Context context, List<NewsModel> newsList) {
        this.newsList = newsList;
        this.db = new DBHandler(context);
    }

    @NonNull
    @Override
    public NewsCardVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsCardVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_news_bookmark, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardVH holder, int position) {
        holder.bind(newsList.get(position), mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The new order is not saved; the next getAllNews returns the bookmarks in save order
        // again.
        Collections.swap(newsList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position, int direction) {
        // The list shrinks before notifyItemRemoved, so getItemCount already matches when the view
        // animates the removal.
        db.deleteNews(newsList.remove(position).getNewsId());
        notifyItemRemoved(position);
    }
}
