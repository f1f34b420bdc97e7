// Stand-in for Google Play services tasks (play-services-tasks): a finished task with a result or a
// failure.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception failure;

    private Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public static <T> Task<T> forFailure(Exception failure) {
        return new Task<>(null, failure);
    }

    /** The result, or the failure thrown when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (failure != null) {
            if (type.isInstance(failure)) {
                throw type.cast(failure);
            }
            // The SDK throws RuntimeExecutionException here instead.
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
