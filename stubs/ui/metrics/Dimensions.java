// Stand-in for ui.metrics.Dimensions of the Crittercism SDK: screen metrics for its notification bar.
package ui.metrics;

import android.util.DisplayMetrics;

public class Dimensions {
    private final float density;

    public Dimensions(DisplayMetrics metrics) {
        this.density = metrics.density;
    }

    // The bar's padding: 8 dp in pixels.
    public int getSpacing() {
        return Math.round(8 * density);
    }
}
