// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the SQLite
// event store's helper types. SharedCallback (kind 5) is its b_2 function that groups metadata rows
// (event id, key, value) of a cursor into sets of c_2 entries per event id.
package v4;

public final class l_2 {
    // The encoding stored events are kept in.
    public static final m4.b_2 f = new m4.b_2("proto");

    private l_2() {
    }

    /** A function run over a query result. */
    public interface b_2<T, U> {
        U apply(T arg);
    }

    /** One metadata entry of an event. The third argument is an unused marker and may be null. */
    public static final class c_2 {
        public final String a;
        public final String b;

        public c_2(String key, String value, Object unused) {
            this.a = key;
            this.b = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof c_2)) {
                return false;
            }
            c_2 other = (c_2) obj;
            return java.util.Objects.equals(a, other.a) && java.util.Objects.equals(b, other.b);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(a, b);
        }
    }
}
