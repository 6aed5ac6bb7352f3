package s3;

public class m0_2 extends w1_2 {
    m0_2(Object[] items) {
        super(items);
    }

    public static j0_2 i() {
        return new j0_2();
    }
}
