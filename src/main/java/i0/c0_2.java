package i0;

/** A timeline; PositionInfo compares it by identity. */
public class c0_2 {
}
