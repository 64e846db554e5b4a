package ru.Elririo.newsapp.holders;

import android.view.View;

/**
 * Holder of a YouTube or embedded video row (row_youtube), bound like the other video rows.
 */
public class NewsYoutubeVH extends NewsAnyVideoVH {

    public NewsYoutubeVH(View itemView) {
        super(itemView);
    }
}
