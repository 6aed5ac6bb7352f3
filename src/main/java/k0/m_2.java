package k0;

public interface m_2 {
    s3.w1_2 a(int i, u.j1_2 group, int[] trackValues);
}
