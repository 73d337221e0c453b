/*
 * A Describable whose only behaviour is reporting a fixed tag.
 */
package unnamed;

public final class InfoScreen implements Describable {
    public final String getTag() {
        return "Info class";
    }
}
