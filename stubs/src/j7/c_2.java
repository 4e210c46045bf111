// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the
// encoders' exception, thrown when a value has no JSON form. SharedCallback (kind 0) answers such
// an upload with status 400.
package j7;

public final class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}
