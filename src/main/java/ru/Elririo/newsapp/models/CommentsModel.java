package ru.Elririo.newsapp.models;

/**
 * A user's comment with the id and title of the news it was written on. commentDate is a Unix
 * timestamp in seconds.
 */
public class CommentsModel {

    private String commentText, commentDate, newsId, newsTitle;

    public String getCommentText() {
        return commentText;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }
}
