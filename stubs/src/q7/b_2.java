// Stand-in for an obfuscated library type that n4/c_2.java calls: a provider of a value that may
// arrive later. c_2 (kind 6) takes the value from it.
package q7;

public interface b_2<T> {
    T get();
}
