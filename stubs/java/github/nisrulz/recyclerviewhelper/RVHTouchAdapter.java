package github.nisrulz.recyclerviewhelper;

/**
 * Part of the RVHItemTouchHelperCallback stand-in: the adapter that takes the moves and swipes.
 */
public interface RVHTouchAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position, int direction);
}
