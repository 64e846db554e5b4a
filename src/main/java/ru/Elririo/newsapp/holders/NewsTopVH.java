/*
 * Binds a news item to the top-story card: title, relative date, category, formatted view count
 * and a center-cropped image with a placeholder. A video icon appears only for some news types.
 * Card taps report the model and the adapter position at tap time. The layout has ids for a
 * divider, top section and back layout, but bind touches only the views listed above.
 */
package ru.Elririo.newsapp.holders;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.interfaces.OnItemClickListener;
import ru.Elririo.newsapp.models.NewsModel;
import ru.Elririo.newsapp.utils.MyUtils;

public class NewsTopVH extends RecyclerView.ViewHolder {

    private RelativeLayout relTop;
    private TextView txtDivider;
    private TextView txtNewsTitle;
    private TextView txtNewsTopCatName;
    private TextView txtNewsDate;
    private TextView txtNewsVisited;
    private CardView cardView;
    private ImageView imgNews;
    private FrameLayout frameVideoIcon;
    private LinearLayout layoutBack;
    private Context context;

    public NewsTopVH(View itemView) {
        super(itemView);
        txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);
        cardView = itemView.findViewById(R.id.cardView);
        imgNews = itemView.findViewById(R.id.imgNews);
        // The field frameVideoIcon is bound to the layout id frameVideo.
        frameVideoIcon = itemView.findViewById(R.id.frameVideo);
        layoutBack = itemView.findViewById(R.id.layoutBack);
        context = itemView.getContext();

        txtNewsTopCatName = itemView.findViewById(R.id.txtNewsTopCatName);
        txtNewsDate = itemView.findViewById(R.id.txtNewsDate);
        txtNewsVisited = itemView.findViewById(R.id.txtNewsVisited);
    }

    public void bind(NewsModel model, OnItemClickListener listener) {
        txtNewsTitle.setText(model.getNewsTitle());
        txtNewsDate.setText(MyUtils.timestampToJavaDate(model.getNewsDate(), "ago"));
        // The category name goes into txtNewsTopCatName, a view specific to this layout.
        txtNewsTopCatName.setText(model.getNewsCatName());
        txtNewsVisited.setText(String.format(context.getString(R.string.str_news_visited), MyUtils.formatNumber(model.getNewsVisited())));

        // Holders are recycled, so the video icon is reset to GONE first.
        frameVideoIcon.setVisibility(View.GONE);
        // Video Type
        if(model.getNewsType().equals("video")
                || model.getNewsType().equals("youtube")) {
            // Here only video and youtube get the icon; embed items, which do get it in
            // NewsGridVH, do not. getNewsType must not be null.
            frameVideoIcon.setVisibility(View.VISIBLE);
        }

        cardView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, model, getAdapterPosition());
            }
        });
        // The image is center-cropped and shows a placeholder until it loads.
        Glide.with(context)
                .load("http://news-host.example/public/uploads/images/" + model.getNewsImage())
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .into(imgNews);
    }
}
