package _0oo0o0;

public class EmptyQueueException extends RuntimeException {

    /**
     * Constructor for the EmptyQueueException object
     */
    public EmptyQueueException() {
    }
}
