/*
 * A base RecyclerView holder that stores the position from each bind and calls the subclass's
 * clear() before the subclass fills its views.
 */
package ru.Elririo.newsapp.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private int mCurrentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
        mCurrentPosition = position;
        clear();
    }

    protected abstract void clear();

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
