/*
 * A mutable window record whose isLive method reads the public live flag.
 */
package model;

public class WindowInfo {
    public boolean live;

    public boolean isLive() {
        return live;
    }
}
