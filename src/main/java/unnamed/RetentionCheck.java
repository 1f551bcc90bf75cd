package unnamed;

/**
 * Names the once-a-minute retention task of the ticker (its key is this class's simple name).
 */
public class RetentionCheck {
}
