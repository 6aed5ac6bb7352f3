package r3;

/** Keys an element for its owner. */
public interface k_2 {
    Object a(Object owner, Object element);
}
