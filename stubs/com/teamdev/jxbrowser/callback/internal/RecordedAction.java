// Stand-in for the browser engine's API: the base of the callbacks' Actions. It records the one
// answer given (its name and value), which the engine's side reads.
package com.teamdev.jxbrowser.callback.internal;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class RecordedAction {

    private final CompletableFuture<String> answer = new CompletableFuture<>();
    private volatile Object value;

    protected final synchronized void answer(String name, Object value) {
        if (answer.isDone()) {
            throw new IllegalStateException("Already answered: " + answer.join());
        }
        this.value = value;
        answer.complete(name);
    }

    public boolean isAnswered() {
        return answer.isDone();
    }

    /**
     * Waits up to ten seconds for the answer and gives its name.
     */
    public String awaitAnswer() {
        try {
            return answer.get(10, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            throw new IllegalStateException("No answer", e);
        }
    }

    /**
     * The value given with the answer, or null.
     */
    public Object value() {
        return value;
    }
}
