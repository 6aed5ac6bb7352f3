package x;

import java.util.ArrayList;
import java.util.List;

/** A sample output: each write keeps its time (a_3), flags (b) and bytes (c). */
public class x_2 {
    public final List<Long> a_3 = new ArrayList<>();
    public final List<Integer> b = new ArrayList<>();
    public final List<byte[]> c = new ArrayList<>();

    public void d(long time, int flags, byte[] data) {
        a_3.add(time);
        b.add(flags);
        c.add(data.clone());
    }
}
