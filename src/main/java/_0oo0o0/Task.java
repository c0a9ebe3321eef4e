/*
 * Declares one action, execute, which takes no arguments and returns nothing.
 */
package _0oo0o0;

public interface Task {
    void execute();
}
