// Stand-in for the browser engine's API: a colour of red, green, blue and alpha from 0 to 1.
package com.teamdev.jxbrowser.ui;

public final class Color {

    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;

    public Color(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public float red() {
        return red;
    }

    public float green() {
        return green;
    }

    public float blue() {
        return blue;
    }

    public float alpha() {
        return alpha;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).red == red && ((Color) o).green == green
                && ((Color) o).blue == blue && ((Color) o).alpha == alpha;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(red) ^ Float.hashCode(green) ^ Float.hashCode(blue);
    }

    @Override
    public String toString() {
        return "Color(" + red + ", " + green + ", " + blue + ", " + alpha + ")";
    }
}
