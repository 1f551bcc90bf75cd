/*
 * Boxed zero that marks a stored config update time as never set.
 */
package unnamed;

public class AdConstants {
    public static final Long ZERO_TIME = 0L;
}
