/*
 * Declares a single no-argument update callback that implementers supply.
 */
package valriro.interchange.helper;

public interface Updateable {
    void update();
}
