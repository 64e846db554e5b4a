package ru.Elririo.newsapp.models;

/**
 * One news item as the backend lists it (with the list's totals) or answers it by id (with its
 * text), and as a bookmark keeps it. newsDate is a Unix timestamp in seconds.
 */
public class NewsModel {

    private String newsId, newsType, newsTitle, newsDate, newsImage, newsCatName, newsCommentsCnt;
    private String newsText;
    private int newsVisited, totalRows, pages;

    public NewsModel(String newsId, String newsType, String newsTitle, String newsDate,
                     String newsImage, String newsCatName, String newsCommentsCnt) {
        this.newsId = newsId;
        this.newsType = newsType;
        this.newsTitle = newsTitle;
        this.newsDate = newsDate;
        this.newsImage = newsImage;
        this.newsCatName = newsCatName;
        this.newsCommentsCnt = newsCommentsCnt;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getNewsCatName() {
        return newsCatName;
    }

    public String getNewsCommentsCnt() {
        return newsCommentsCnt;
    }

    public String getNewsText() {
        return newsText;
    }

    public int getNewsVisited() {
        return newsVisited;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public int getPages() {
        return pages;
    }
}
