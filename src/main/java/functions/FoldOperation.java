/*
 * Combines an accumulator with one element into the next accumulator value.
 */
package functions;

/**
 * One step of a context fold: combines the accumulator with the next element.
 */
public interface FoldOperation {
    Object apply(Object acc, Object element);
}
