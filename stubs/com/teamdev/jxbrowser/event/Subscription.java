// Stand-in for the browser engine's API: a subscription to events that can be cancelled.
package com.teamdev.jxbrowser.event;

public interface Subscription {

    void unsubscribe();
}
