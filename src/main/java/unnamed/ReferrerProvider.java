/*
 * Supplies the utm_source that AdManager puts in store links; null counts as empty.
 */
package unnamed;

public interface ReferrerProvider {
    String getReferrer();
}
