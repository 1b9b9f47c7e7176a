/*
 * Replaces only the add step of DefaultItemAnimator. animateAdd sets up the slide-and-fade on the
 * view and starts it at once, instead of queueing it for runPendingAnimations, and reports its
 * start and end to RecyclerView through the dispatch calls. endAnimation cancels that view
 * animation before the superclass handles its own queued work.
 */
package com.ralritor.punchcard.utils.recyclerview_item_animators.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Added items slide up from their own height into place, with the given interpolator; removals,
 * moves and changes animate as in DefaultItemAnimator.
 */
public class SlideInUpAnimator extends DefaultItemAnimator {

    private final Interpolator interpolator;

    public SlideInUpAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        // A 120-pixel-tall item starts 120 px below its slot. An item not yet laid out has height
        // 0, so it only fades in.
        ViewCompat.setTranslationY(holder.itemView, holder.itemView.getHeight());
        ViewCompat.setAlpha(holder.itemView, 0);
        dispatchAddStarting(holder);
        ViewCompat.animate(holder.itemView)
                .translationY(0)
                .alpha(1)
                .setDuration(getAddDuration())
                .setInterpolator(interpolator)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(View view) {
                        ViewCompat.setTranslationY(view, 0);
                        ViewCompat.setAlpha(view, 1);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The animator from ViewCompat.animate belongs to the view and keeps its
                        // listener, so the listener is cleared here. Otherwise a later animation
                        // of the same recycled view would report this add as finished again.
                        ViewCompat.animate(view).setListener(null);
                        dispatchAddFinished(holder);
                    }
                })
                .start();
        // False tells RecyclerView that no runPendingAnimations call is needed, because the
        // animation has already started.
        return false;
    }

    /**
     * The add animation is never placed in the superclass's pending lists, so it is cancelled
     * here, where its cancel handler snaps the view into place.
     */
    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        ViewCompat.animate(item.itemView).cancel();
        super.endAnimation(item);
    }
}
