// Stand-in for an obfuscated library type that n4/c_2.java calls: the encoders' exception, thrown
// when a value has no JSON form. c_2 (kind 0) answers such an upload with status 400.
package j7;

public final class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}
