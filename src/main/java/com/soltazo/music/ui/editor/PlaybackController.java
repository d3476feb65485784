/*
 * Holds the position bookkeeping for a two-part preview: plain state set by its owner, with two
 * lookups on top. getCompensation and classify both combine offset with atSegmentEnd, which is
 * true while the second part plays.
 */
package com.soltazo.music.ui.editor;

/**
 * The state of a preview that plays one part of the file after another: where the second part
 * begins on the preview's timeline (offset, ms) and which part plays now.
 */
public class PlaybackController {

    private int offset;
    private boolean subset;
    private boolean atSegmentEnd;
    private boolean compensating;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSubset(boolean subset) {
        this.subset = subset;
    }

    public boolean isSubset() {
        return subset;
    }

    public void setAtSegmentEnd(boolean atSegmentEnd) {
        this.atSegmentEnd = atSegmentEnd;
    }

    public void setCompensating(boolean compensating) {
        this.compensating = compensating;
    }

    public boolean isCompensating() {
        return compensating;
    }

    /**
     * A preview is running.
     */
    public boolean isActive() {
        return compensating;
    }

    /**
     * What the playing part's own position is behind the preview's timeline.
     */
    public int getCompensation() {
        // With offset 5000 and the second part playing, the player's 1000 plus 5000 gives 6000 on
        // the preview's timeline; during the first part nothing is added.
        return atSegmentEnd ? offset : 0;
    }

    /**
     * 1 when the position lies in the part playing now, 0 when it lies in the first part while the
     * second plays, 2 when it lies in the second part while the first plays.
     */
    public int classify(int position) {
        // With offset 5000, while the first part plays 3000 gives 1 and 6000 gives 2; while the
        // second part plays 3000 gives 0 and 6000 gives 1. A position equal to offset counts as
        // the second part.
        if (atSegmentEnd) {
            return position < offset ? 0 : 1;
        }
        return position >= offset ? 2 : 1;
    }
}
