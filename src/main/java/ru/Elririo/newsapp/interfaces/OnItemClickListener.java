package ru.Elririo.newsapp.interfaces;

import android.view.View;

/**
 * Row click callback of the lists: the clicked view, the row's model and its position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, Object obj, int position);
}
