/*
 * Binds a news item to a card row with title, relative date, category, formatted view count and a
 * center-cropped image from the uploads path. A placeholder shows while the image loads. A tap on
 * the card passes the model and the holder's current adapter position to the listener, and a null
 * listener makes taps do nothing.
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

public class NewsCardVH extends RecyclerView.ViewHolder {

    private TextView txtNewsTitle;
    private TextView txtNewsDate;
    private TextView txtNewsCatName;
    private TextView txtNewsVisited;
    private CardView cardView;
    private ImageView imgNews;
    private FrameLayout frameIcon;
    private Context context;

    public NewsCardVH(View itemView) {
        super(itemView);
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        txtNewsCatName = itemView.findViewById(R.id.txtNewsCatName);
        txtNewsVisited = itemView.findViewById(R.id.txtNewsVisited);
        cardView = itemView.findViewById(R.id.cardView);
        imgNews = itemView.findViewById(R.id.imgNews);
        frameIcon = itemView.findViewById(R.id.frameIcon);
        context = itemView.getContext();
    }

    public void bind(final NewsModel model, final OnItemClickListener listener) {
        txtNewsTitle.setText(model.getNewsTitle());
        txtNewsDate.setText(MyUtils.timestampToJavaDate(model.getNewsDate(), "ago"));
        txtNewsCatName.setText(model.getNewsCatName());
        // str_news_visited is a format string that takes the count already formatted by MyUtils.
        txtNewsVisited.setText(String.format(context.getString(R.string.str_news_visited), MyUtils.formatNumber(model.getNewsVisited())));
        cardView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at tap time, so it follows moves made after binding;
                // it is RecyclerView.NO_POSITION if the item has been removed.
                listener.onItemClick(v, model, getAdapterPosition());
            }
        });

        Glide.with(context).load("http://news-host.example/public/uploads/images/" + model.getNewsImage()).placeholder(R.drawable.placeholder).centerCrop().into(imgNews);
    }
}
