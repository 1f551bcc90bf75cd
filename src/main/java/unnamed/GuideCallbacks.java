/*
 * Holds an empty listener interface that WhiteListGuide uses as a type.
 */
package unnamed;

public interface GuideCallbacks {

    interface GuideListener {}

}
