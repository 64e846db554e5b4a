/*
 * Binds a news item to a compact inline video card that shows only the title and the image, with a
 * placeholder. A card tap passes the model and the adapter position at tap time to the listener.
 * Date, category and counts are not shown, and no video-type check is made.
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

public class NewsVideoInlineVH extends RecyclerView.ViewHolder {
    private Context context;
    private TextView txtNewsTitle;
    private ImageView imgNews;
    private CardView cardView;
    
    public NewsVideoInlineVH(View rootView) {
        super(rootView);
        context = rootView.getContext();
        txtNewsTitle = rootView.findViewById(R.id.txtNewsTitle);
        imgNews = rootView.findViewById(R.id.imgNews);
        cardView = rootView.findViewById(R.id.cardView);
    }

    public void bind(NewsModel model, OnItemClickListener listener) {
        txtNewsTitle.setText(model.getNewsTitle());
        cardView.setOnClickListener(v -> {
            if(listener != null){
                listener.onItemClick(v, model, getAdapterPosition());
            }
        });
        // The image path from getNewsImage is appended to the fixed uploads base and loaded
        // without cropping.
        Glide.with(context).load("http://news-host.example/public/uploads/images/" + model.getNewsImage()).placeholder(R.drawable.placeholder).into(imgNews);
    }
}
