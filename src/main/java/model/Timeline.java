package model;

/** A timeline; PositionInfo compares it by identity. */
public class Timeline {
}
