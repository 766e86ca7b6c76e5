// Replacement for recycler.animation.item.base.ListItemAnimator, written from the caller: the item animator of a list
// RecyclerView; it takes the support library's DefaultItemAnimator add, remove, move and change animations.
package recycler.animation.item.base;

import android.support.v7.widget.DefaultItemAnimator;

public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        super();
    }
}
