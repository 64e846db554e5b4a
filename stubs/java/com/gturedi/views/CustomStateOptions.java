package com.gturedi.views;

/**
 * Stand-in for the stateful layout library's custom state (see StatefulLayout): a message and an
 * image.
 */
public class CustomStateOptions {

    String message;
    int imageRes;

    public CustomStateOptions message(String message) {
        this.message = message;
        return this;
    }

    public CustomStateOptions image(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }
}
