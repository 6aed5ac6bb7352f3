// Stand-in for a library string helper: concat(a, b, c) concatenates three strings.
package androidx.datastore.preferences.protobuf;

public final class StringConcat {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
