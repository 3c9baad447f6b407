package com.ixtero.eldes.websockets;

/**
 * State change of a STOMP connection. OPENED comes after the server's CONNECTED frame; ERROR and
 * CLOSED carry the exception that caused them, if any.
 */
public class LifecycleEvent {

    public enum Type {
        OPENED, CLOSED, ERROR
    }

    private final Type mType;
    private final Exception mException;

    public LifecycleEvent(Type type) {
        this(type, null);
    }

    public LifecycleEvent(Type type, Exception exception) {
        mType = type;
        mException = exception;
    }

    public Type getType() {
        return mType;
    }

    public Exception getException() {
        return mException;
    }

    @Override
    public String toString() {
        return "LifecycleEvent{" + mType + (mException != null ? ", " + mException : "") + '}';
    }
}
