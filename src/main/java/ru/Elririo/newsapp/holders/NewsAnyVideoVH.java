/*
 * Binds one news item to a full-width image card: title, category, relative date, formatted view
 * count, and an image loaded by Glide. Taps on the card and on the image frame both go to the same
 * listener, which does nothing when null. clear() is empty, because each bind overwrites every
 * view it uses.
 */
package ru.Elririo.newsapp.holders;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.interfaces.OnItemClickListener;
import ru.Elririo.newsapp.models.NewsModel;
import ru.Elririo.newsapp.utils.MyUtils;

public class NewsAnyVideoVH extends BaseViewHolder {

    private FrameLayout frameImage;
    private ImageView imgNews;
    private TextView txtNewsTitle;
    private TextView txtNewsCatName;
    private TextView txtNewsDate;
    private TextView txtNewsVisited;
    private RelativeLayout relCard;
    private Context context;

    /**
     * One instance is reused by every bind, and each bind refills it from the current display.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();

    public NewsAnyVideoVH(View itemView) {
        super(itemView);
        context = itemView.getContext();

        imgNews = itemView.findViewById(R.id.imgNews);
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        txtNewsCatName = itemView.findViewById(R.id.txtNewsCatName);
        txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        txtNewsVisited = itemView.findViewById(R.id.txtNewsVisited);
        frameImage = itemView.findViewById(R.id.frameImage);
        relCard = itemView.findViewById(R.id.relCard);
    }

    /**
     * The click callbacks report the position passed to bind, not the holder's adapter position at
     * the time of the tap.
     */
    public void bind(final int position, final NewsModel model, final OnItemClickListener listener) {
        super.bind(position);
        relCard.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, model, position);
            }
        });
        txtNewsTitle.setText(model.getNewsTitle());
        txtNewsCatName.setText(model.getNewsCatName());
        txtNewsDate.setText(MyUtils.timestampToJavaDate(model.getNewsDate(), "ago"));
        txtNewsVisited.setText(String.format(context.getString(R.string.str_news_visited), MyUtils.formatNumber(model.getNewsVisited())));

        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        Glide.with(context)
                .load("http://news-host.example/public/uploads/images/" + model.getNewsImage())
                .apply(new RequestOptions().override(width, 200))
                .into(imgNews);

        // The image frame is made visible on each bind and gets the same click handling as the
        // card.
        frameImage.setVisibility(View.VISIBLE);
        frameImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, model, position);
            }
        });
    }

    @Override
    protected void clear() {
    }
}
