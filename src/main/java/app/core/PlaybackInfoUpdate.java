/*
 * An immutable bundle of a playback status with a count of acknowledged operations and a position
 * discontinuity flag and reason.
 */
package app.core;

public class PlaybackInfoUpdate {
    public final int operationAcks;
    public final boolean positionDiscontinuity;
    public final int discontinuityReason;
    /**
     * Declared as Object, though the constructor only accepts a PlaybackStatus.
     */
    public final Object playbackStatus;

    public PlaybackInfoUpdate(PlaybackStatus playbackStatus, int operationAcks, boolean positionDiscontinuity, int discontinuityReason) {
        this.playbackStatus = playbackStatus;
        this.operationAcks = operationAcks;
        this.positionDiscontinuity = positionDiscontinuity;
        this.discontinuityReason = discontinuityReason;
    }
}
