package s3;

import java.util.AbstractList;

/** An immutable list. */
public class w1_2 extends AbstractList<Object> {
    final Object[] items;

    w1_2(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
