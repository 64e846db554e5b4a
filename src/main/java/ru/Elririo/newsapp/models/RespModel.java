package ru.Elririo.newsapp.models;

/**
 * The backend's answer to a post: status 1 on success, else 0, a message to show, and the
 * user's token after user_register.
 */
public class RespModel {

    private int status;
    private String message, userToken;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserToken() {
        return userToken;
    }
}
