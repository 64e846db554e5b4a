/*
 * Lists a user's comments, each row showing the comment text, a relative date and a shortened
 * title of the news item it belongs to. onBindViewHolder reads the comment by position and fills
 * the holder's three text views. Tapping the title passes the comment and its position to the
 * listener set through setOnItemClickListener, if one has been set.
 */
package ru.Elririo.newsapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.interfaces.OnItemClickListener;
import ru.Elririo.newsapp.models.CommentsModel;
import ru.Elririo.newsapp.utils.MyUtils;

public class UserCommentsAdapter extends RecyclerView.Adapter<UserCommentsAdapter.ViewHolder> {

    /**
     * Stored as given by the constructor and read on every bind.
     */
    private List<CommentsModel> commentList;
    Context context;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public UserCommentsAdapter(Context context, List<CommentsModel> commentList) {

        this.commentList = commentList;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_user_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Declared final so the click lambda below can capture the comment for this row.
        final CommentsModel comment = commentList.get(position);

        holder.txtCommentText.setText(comment.getCommentText());
        holder.txtCommentDate.setText(MyUtils.timestampToJavaDate(comment.getCommentDate(), "ago"));
        // The title is cut to at most 50 characters and "..." is always appended; e.g. a
        // 70-character title shows its first 50 characters plus "...", and a 20-character title
        // shows all 20 plus "...".
        holder.txtNewsTitle.setText(comment.getNewsTitle().substring(0, comment.getNewsTitle().length() <= 50 ? comment.getNewsTitle().length() : 50 ) + "...");

        // The listener field is read at click time, so a listener set after binding still works;
        // the position passed is the one captured at bind.
        holder.txtNewsTitle.setOnClickListener(view -> {
            if(mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, comment, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, since the constructor stores it as given.
        return commentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txtCommentText, txtCommentDate, txtNewsTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            txtCommentText = itemView.findViewById(R.id.txtCommentText);
            txtCommentDate = itemView.findViewById(R.id.txtCommentDate);
            txtNewsTitle = itemView.findViewById(R.id.txtNewsTitle);

        }
    }
}
