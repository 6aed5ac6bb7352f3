package s3;

import java.util.ArrayList;

/** Builder of an m0_2; f() copies what was added so far. */
public class j0_2 {
    final ArrayList<Object> items = new ArrayList<>();

    public j0_2 c(Object item) {
        items.add(item);
        return this;
    }

    public m0_2 f() {
        return new m0_2(items.toArray());
    }
}
