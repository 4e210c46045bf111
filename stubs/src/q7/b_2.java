// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: a provider
// of a value that may arrive later. SharedCallback (kind 6) takes the value from it.
package q7;

public interface b_2<T> {
    T get();
}
