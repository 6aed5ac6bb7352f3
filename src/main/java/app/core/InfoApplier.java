/*
 * Applies a VideoSize either to a player listener or to player stats, depending on which
 * constructor built the instance. The single-argument constructor sets kind 0, which forwards the
 * size to onVideoSizeChanged. The one taking a StatsSnapshot sets kind 1, which fills in the
 * stored format's width and height.
 */
package app.core;

import model.VideoSize;

public final class InfoApplier implements events.ListenerInvocation {

    public final int kind;
    public final VideoSize info;

    /**
     * Only the size is kept, and kind 1 sends invoke to the stats branch.
     */
    public InfoApplier(media.playback.StatsSnapshot snapshot, VideoSize info) {
        this.kind = 1;
        this.info = info;
    }

    @Override
    public final void invoke(Object o) {
        switch (kind) {
            case 0: {
                ((events.PlayerChangeListener) o).onVideoSizeChanged(info);
                return;
            }
            default: {
                media.playback.PlayerStats target = (media.playback.PlayerStats) o;
                common.TaggedPair current = target.format;
                VideoSize info = this.info;
                if (current != null) {
                    model.MediaFormat format = (model.MediaFormat) current.first;
                    // The format is rebuilt with info's width and height only when height is -1. Otherwise, or
                    // when format is null, target.format is left as it was.
                    if (format.height == -1) {
                        model.FormatBuilder builder = format.buildUpon();
                        builder.width = info.width;
                        builder.height = info.height;
                        model.MediaFormat updated = new model.MediaFormat(builder);
                        // A new pair wraps the updated format. It carries over current.second and
                        // passes 12 as its first argument.
                        target.format = new common.TaggedPair(12, updated, (String) current.second);
                    }
                }
                int i = info.width;
                return;
            }
        }
    }

    public InfoApplier(VideoSize info) {
        this.kind = 0;
        this.info = info;
    }
}
