/*
 * A mutable holder of one MediaTimeline, null until assigned.
 */
package app.core;

import model.MediaTimeline;

public class SourceHolder {
    public MediaTimeline timeline;
}
