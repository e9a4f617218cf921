// Stand-in for the browser engine's API: the base of classes that hold a toolkit widget.
package com.teamdev.jxbrowser.view;

public abstract class WidgetHolder<T> {

    private final T widget;

    protected WidgetHolder(T widget) {
        this.widget = widget;
    }

    public T widget() {
        return widget;
    }
}
