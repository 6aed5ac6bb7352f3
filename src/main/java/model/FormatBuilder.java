/*
 * Holds mutable width and height fields that MediaFormat copies when it is constructed.
 */
package model;

/** Builds a MediaFormat; width and height are the size, -1 when unknown. */
public class FormatBuilder {
    public int width = -1;
    public int height = -1;
}
