/*
 * Empty base class that listener holders extend.
 */
package unnamed;

public abstract class AdListenerBase {
}
