package app.shop.theme.core.utils;

import android.graphics.drawable.Drawable;

/**
 * Draws the divider right of each item.
 */
public class VerticalDividerItemDecoration extends HorizontalDividerItemDecoration {

    public VerticalDividerItemDecoration(Drawable divider) {
        // true puts the divider to the right of each item.
        super(divider, true);
    }
}
