/*
 * Binds a news item to a popular-news card: title, relative date, category, formatted view count,
 * comment count and an image with a placeholder. A card tap passes the model and the adapter
 * position at tap time to the listener, if one is set. The visit count goes to the view whose
 * layout id is txtNewsViewed, while the field is named txtNewsVisited.
 */
package ru.Elririo.newsapp.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.interfaces.OnItemClickListener;
import ru.Elririo.newsapp.models.NewsModel;
import ru.Elririo.newsapp.utils.MyUtils;

public class NewsPopularVH extends RecyclerView.ViewHolder {
    private View parentLayout;
    private CardView cardView;
    private TextView txtNewsTitle;
    private TextView txtNewsDate;
    private TextView txtNewsCatName;
    private ImageView imgNews;
    private TextView txtNewsVisited;
    private TextView txtNewsComments;
    private Context context;
    private int lastPosition = -1;

    public NewsPopularVH(View itemView) {
        super(itemView);
        parentLayout = itemView;
        cardView = itemView.findViewById(R.id.cardView);
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        txtNewsCatName = itemView.findViewById(R.id.txtNewsCatName);
        imgNews = itemView.findViewById(R.id.imgNews);
        txtNewsVisited = itemView.findViewById(R.id.txtNewsViewed);
        txtNewsComments = itemView.findViewById(R.id.txtNewsComments);
        context = itemView.getContext();
    }

    public void bind(NewsModel model, OnItemClickListener listener) {
        txtNewsTitle.setText(model.getNewsTitle());
        txtNewsDate.setText(MyUtils.timestampToJavaDate(model.getNewsDate(),"ago"));
        txtNewsCatName.setText(model.getNewsCatName());
        txtNewsVisited.setText(String.format(context.getString(R.string.str_news_visited), MyUtils.formatNumber(model.getNewsVisited())));
        txtNewsComments.setText(model.getNewsCommentsCnt());

        // The image is not cropped or resized; Glide fits it into imgNews as that view is
        // configured.
        Glide.with(context).load("http://news-host.example/public/uploads/images/" + model.getNewsImage()).placeholder(R.drawable.placeholder).into(imgNews);
        cardView.setOnClickListener(v -> {
            if(listener != null){
                // The position is read when the tap happens, so it stays current even if items
                // move after binding.
                listener.onItemClick(v, model, getAdapterPosition());
            }
        });
    }
}
