/*
 * Shows video news items, choosing one of two row layouts for each item from its news type.
 * getItemViewType reads the item's type from the list, onCreateViewHolder inflates a generic video
 * row or a YouTube row for it, and onBindViewHolder repeats the check to cast the holder. It then
 * passes the position, model and shared click listener to that holder's bind. Both holders are
 * used through the BaseViewHolder type that the adapter is declared with.
 */
package ru.Elririo.newsapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.holders.BaseViewHolder;
import ru.Elririo.newsapp.holders.NewsAnyVideoVH;
import ru.Elririo.newsapp.holders.NewsYoutubeVH;
import ru.Elririo.newsapp.interfaces.OnItemClickListener;
import ru.Elririo.newsapp.models.NewsModel;

public class VideoNewsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Public, so other code can compare against the same view type ids.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_YOUTUBE = 1;

    private List<NewsModel> newsList;
    private Context context;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public VideoNewsAdapter(Context context, List<NewsModel> newsList) {

        this.context = context;
        this.newsList = newsList;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_VIDEO){
            View view = layoutInflater.inflate(R.layout.row_video, parent, false);
            return new NewsAnyVideoVH(view);
        } else {
            View view = layoutInflater.inflate(R.layout.row_youtube, parent, false);
            return new NewsYoutubeVH(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        final NewsModel newsModel = newsList.get(position);

        // Same test as getItemViewType, so the cast matches the holder created for this position.
        if (getItemViewType(position) == TYPE_VIDEO) {
            NewsAnyVideoVH holderAny = (NewsAnyVideoVH) holder;
            holderAny.bind(position, newsModel, mOnItemClickListener);
        } else {
            NewsYoutubeVH holderYoutube = (NewsYoutubeVH) holder;
            holderYoutube.bind(position, newsModel, mOnItemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position){
        // The match is exact and case-sensitive: only "video" gives TYPE_VIDEO, and any other
        // value, such as "embed" or "Video", falls through to the YouTube row.
        if (newsList.get(position).getNewsType().equals("video")){
            return TYPE_VIDEO;
        } else {
            return TYPE_YOUTUBE;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return newsList == null ? 0 : newsList.size();
    }
}
