/*
 * Binds a news item to a grid cell with title, formatted view count and relative date, but no
 * category. A video icon appears for video-like types. The image from the uploads path shows a
 * placeholder while loading. Taps send the model and the adapter position at tap time to the
 * listener, if one is set.
 */
package ru.Elririo.newsapp.holders;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.interfaces.OnItemClickListener;
import ru.Elririo.newsapp.models.NewsModel;
import ru.Elririo.newsapp.utils.MyUtils;

public class NewsGridVH extends RecyclerView.ViewHolder {

    private TextView txtNewsTitle;
    private TextView txtNewsDate;
    private TextView txtNewsVisited;
    private CardView cardView;
    private ImageView imgNews;
    private FrameLayout frameIcon;
    private Context context;

    public NewsGridVH(View itemView) {
        super(itemView);
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        txtNewsVisited = itemView.findViewById(R.id.txtNewsVisited);
        cardView = itemView.findViewById(R.id.cardView);
        imgNews = itemView.findViewById(R.id.imgNews);
        frameIcon = itemView.findViewById(R.id.frameIcon);
        context = itemView.getContext();
    }

    public void bind(final NewsModel model, final OnItemClickListener listener) {
        txtNewsTitle.setText(model.getNewsTitle());
        // The count is passed as a format argument to getString, which gives the same result as
        // the String.format call used by the other holders.
        txtNewsVisited.setText(context.getString(R.string.str_news_visited, MyUtils.formatNumber(model.getNewsVisited())));
        txtNewsDate.setText(MyUtils.timestampToJavaDate(model.getNewsDate(), "ago"));
        cardView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, model, getAdapterPosition());
            }
        });

        // Holders are recycled, so the video icon is reset to GONE first.
        frameIcon.setVisibility(View.GONE);
        // Video Type
        if(model.getNewsType().equals("video")
                || model.getNewsType().equals("youtube")
                || model.getNewsType().equals("embed")) {
            // The icon shows for the types video, youtube and embed. getNewsType must not be null,
            // or the equals call throws.
            frameIcon.setVisibility(View.VISIBLE);
        }
        // The image is loaded without cropping, unlike in the card and top rows.
        Glide.with(context).load("http://news-host.example/public/uploads/images/" + model.getNewsImage()).placeholder(R.drawable.placeholder).into(imgNews);
    }
}
