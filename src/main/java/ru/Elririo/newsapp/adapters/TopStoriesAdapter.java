/*
 * Shows a list of news items in a RecyclerView with three row styles chosen by position: the first
 * item as a large top story, the next four as grid cells, and the rest as cards. getItemViewType
 * maps each position to a type constant, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder derives the type again to cast the holder and fill it. Grid and
 * card holders get the click listener when they are bound. The inner top holder reads the
 * adapter's listener field only when a click happens, so a listener set after binding still
 * applies to the top row.
 */
package ru.Elririo.newsapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.holders.NewsGridVH;
import ru.Elririo.newsapp.holders.NewsPopularVH;
import ru.Elririo.newsapp.interfaces.OnItemClickListener;
import ru.Elririo.newsapp.models.NewsModel;
import ru.Elririo.newsapp.utils.MyUtils;

public class TopStoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference as given; every bind and count reads from it directly.
     */
    private List<NewsModel> topStoriesList;

    private Context ctx;

    /**
     * Type ids returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder, so the three values must stay distinct.
     */
    private static int TYPE_TOP = 0;
    private static int TYPE_GRID = 1;
    private static int TYPE_LIST = 2;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public TopStoriesAdapter(Context context, List<NewsModel> topStoriesList) {

        this.topStoriesList = topStoriesList;
        this.ctx = context;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_TOP){
            View view = layoutInflater.inflate(R.layout.row_news_topstories, parent, false);
            return new ViewHolderTop(view);
        } else if (viewType == TYPE_GRID) {
            View view = layoutInflater.inflate(R.layout.row_news_grid, parent, false);
            return new NewsGridVH(view);
        } else {
            View view = layoutInflater.inflate(R.layout.row_news_card, parent, false);
            return new NewsPopularVH(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The type is derived from the position again so that the cast matches the holder made for
        // that type, e.g. position 3 gives TYPE_GRID, so the holder is a NewsGridVH.
        if (getItemViewType(position) == TYPE_TOP){
            ViewHolderTop viewHolderTop = (ViewHolderTop) holder;
            viewHolderTop.setTopData(topStoriesList.get(position));
        } else if (getItemViewType(position) == TYPE_GRID) {
            NewsGridVH newsGridVH = (NewsGridVH) holder;
            newsGridVH.bind(topStoriesList.get(position), mOnItemClickListener);
        } else {
            NewsPopularVH newsPopularVH = (NewsPopularVH) holder;
            newsPopularVH.bind(topStoriesList.get(position), mOnItemClickListener);
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is the top story, 1 to 4 are grid cells, and 5 onward are list cards; e.g.
        // with 3 items, positions 0, 1 and 2 give top, grid and grid, and no list rows appear.
        if (position == 0){
            return TYPE_TOP;
        } else if (position == 1 || position == 2 || position == 3 || position == 4) {
            return TYPE_GRID;
        } else {
            return TYPE_LIST;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return topStoriesList == null ? 0 : topStoriesList.size();
    }

    /**
     * Declared as an inner class, not a static one, so its click handler can read the adapter's
     * current mOnItemClickListener.
     */
    public class ViewHolderTop extends RecyclerView.ViewHolder{

        private TextView txtNewsTitle, txtNewsVisited, txtTopNewsCatName, txtNewsDate;
        private ImageView imgNews;
        CardView cardView;

        FrameLayout frameVideoIcon;

        private Context context;

        public ViewHolderTop(View itemView) {
            super(itemView);

            txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);

            cardView = itemView.findViewById(R.id.cardView);
            imgNews = itemView.findViewById(R.id.imgNews);
            frameVideoIcon = itemView.findViewById(R.id.frameVideo);
            txtNewsVisited = itemView.findViewById(R.id.txtNewsVisited);
            txtTopNewsCatName = itemView.findViewById(R.id.txtNewsTopCatName);
            txtNewsDate = itemView.findViewById(R.id.txtNewsDate);

            // The row's context is kept for string resources and for Glide.
            context = itemView.getContext();



        }

        private void setTopData(final NewsModel newsModel){

            txtNewsTitle.setText(newsModel.getNewsTitle());
            // The visit count is first formatted by MyUtils.formatNumber, then inserted into the
            // str_news_visited format string.
            txtNewsVisited.setText(String.format(context.getString(R.string.str_news_visited), MyUtils.formatNumber(newsModel.getNewsVisited())));
            txtNewsDate.setText(MyUtils.timestampToJavaDate(newsModel.getNewsDate(), "ago"));
            txtTopNewsCatName.setText(newsModel.getNewsCatName());

            // The icon is hidden first because holders are recycled; without this reset, a reused
            // row could keep a video icon for a story that is not a video.
            frameVideoIcon.setVisibility(View.GONE);

            // Only the news types video, youtube and embed show the video overlay.
            if(newsModel.getNewsType().equals("video") || newsModel.getNewsType().equals("youtube") || newsModel.getNewsType().equals("embed")) {
                frameVideoIcon.setVisibility(View.VISIBLE);
            }

            // getAdapterPosition is read at click time, so it reports the row's current position
            // rather than its position at bind.
            cardView.setOnClickListener(view -> {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view, newsModel, getAdapterPosition());
                }
            });

            // The image file name is appended to a fixed upload path; the placeholder shows while
            // loading, and centerCrop fills the image view.
            Glide.with(context).load("http://news.example/public/uploads/images/" + newsModel.getNewsImage())
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .into(imgNews);
        }
    }
}
