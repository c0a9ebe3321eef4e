/*
 * Subclass that adds nothing; all behavior comes from BaseInvoker.
 */
package ooo0o;

public class StatelessInvoker extends BaseInvoker{

}
