/*
 * An immutable value holding a theme's two gradient colours and its item background resource,
 * compared by all three fields.
 */
package com.soltazo.music.ui.theme;

/**
 * A colour theme: the two colours of its gradient and the item background drawable.
 */
public class ThemeColors {
    public final int firstColor;
    public final int secondColor;
    public final int itemBackgroundRes;

    public ThemeColors(int firstColor, int secondColor, int itemBackgroundRes) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.itemBackgroundRes = itemBackgroundRes;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ThemeColors)) {
            return false;
        }
        ThemeColors other = (ThemeColors) o;
        return firstColor == other.firstColor && secondColor == other.secondColor
                && itemBackgroundRes == other.itemBackgroundRes;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal themes hash alike; fields 1, 2 and 3 give
        // (1*31+2)*31+3 = 1026.
        return (firstColor * 31 + secondColor) * 31 + itemBackgroundRes;
    }
}
