package s3;

import lists.FrozenList;

/** An immutable list. */
public class w1_2 extends FrozenList {
    w1_2(Object[] items) {
        super(items);
    }
}
