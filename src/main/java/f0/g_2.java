package f0;

import java.net.URL;

/** An upload's result: status code a, redirect target b (or null), server's wait before the next request c (ms). */
public final class g_2 {
    public final int a;
    public final URL b;
    public final long c;

    public g_2(int a, URL b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
