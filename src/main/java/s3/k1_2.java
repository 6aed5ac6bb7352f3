package s3;

public interface k1_2 {
    Object d(Object o, Object o2);
}
