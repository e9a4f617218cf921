// Stand-in for the browser engine's API: a rectangle of an origin and a size.
package com.teamdev.jxbrowser.ui;

public final class Rect {

    private final Point origin;
    private final Size size;

    private Rect(Point origin, Size size) {
        this.origin = origin;
        this.size = size;
    }

    public static Rect of(int x, int y, int width, int height) {
        return new Rect(Point.of(x, y), Size.of(width, height));
    }

    public Point origin() {
        return origin;
    }

    public Size size() {
        return size;
    }

    public int x() {
        return origin.x();
    }

    public int y() {
        return origin.y();
    }

    public int width() {
        return size.width();
    }

    public int height() {
        return size.height();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Rect && ((Rect) o).origin.equals(origin) && ((Rect) o).size.equals(size);
    }

    @Override
    public int hashCode() {
        return 31 * origin.hashCode() + size.hashCode();
    }

    @Override
    public String toString() {
        return origin + " " + size;
    }
}
