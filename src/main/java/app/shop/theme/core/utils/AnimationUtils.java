/*
 * Fades views in and out over 200 milliseconds and switches nested scrolling of a NestedScrollView
 * on or off.
 */
package app.shop.theme.core.utils;

import android.view.View;

import androidx.core.widget.NestedScrollView;

public final class AnimationUtils {
    private static final long DURATION = 200;

    private AnimationUtils() {
    }

    public static void fadeIn(View view) {
        // Alpha goes to 0 before the view is shown, so it does not flash at full opacity.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION);
    }

    public static void fadeOut(View view) {
        // The view leaves the layout only after the fade ends.
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> view.setVisibility(View.GONE));
    }

    /** lets the view pass its scrolling on to the layouts around it */
    public static void enableScrolling(NestedScrollView view) {
        view.setNestedScrollingEnabled(true);
    }

    public static void disableScrolling(NestedScrollView view) {
        view.setNestedScrollingEnabled(false);
    }
}
