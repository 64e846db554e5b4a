package com.gturedi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the stateful layout library: it holds one content child and shows either that
 * content, a loading spinner, or a custom state of an image and a message in its place.
 */
public class StatefulLayout extends LinearLayout {

    private View content;
    private final LinearLayout stateLayout;
    private final ProgressBar progressBar;
    private final ImageView stateImage;
    private final TextView stateMessage;

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        stateLayout = new LinearLayout(context);
        stateLayout.setOrientation(VERTICAL);
        stateLayout.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        stateImage = new ImageView(context);
        stateMessage = new TextView(context);
        stateMessage.setGravity(Gravity.CENTER);
        stateLayout.addView(progressBar);
        stateLayout.addView(stateImage);
        stateLayout.addView(stateMessage);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first child as content and leaves any others shown, while the library throws
        // unless there is exactly one child.
        content = getChildAt(0);
        addView(stateLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateLayout.setVisibility(GONE);
    }

    public void showContent() {
        content.setVisibility(VISIBLE);
        stateLayout.setVisibility(GONE);
    }

    /**
     * Shows only the spinner, with no message, while the library's showLoading also shows a
     * default loading text under it.
     */
    public void showLoading() {
        showState(true);
    }

    public void showCustom(CustomStateOptions options) {
        stateImage.setImageResource(options.imageRes);
        stateMessage.setText(options.message);
        showState(false);
    }

    private void showState(boolean loading) {
        content.setVisibility(GONE);
        stateLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        stateImage.setVisibility(loading ? GONE : VISIBLE);
        stateMessage.setVisibility(loading ? GONE : VISIBLE);
    }
}
