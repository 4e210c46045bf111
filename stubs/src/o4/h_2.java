// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the parsed
// upload response; a is the wait in milliseconds before the next request.
package o4;

public final class h_2 extends n_2 {
    public final long a;

    public h_2(long nextRequestWaitMillis) {
        this.a = nextRequestWaitMillis;
    }
}
