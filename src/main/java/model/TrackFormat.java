/*
 * Holds a track's DRM initialization data as an untyped Object.
 */
package model;

public class TrackFormat {
    /** DRM init data; null for a clear track. */
    public final Object drmInitData;

    public TrackFormat(Object drmInitData) {
        this.drmInitData = drmInitData;
    }
}
