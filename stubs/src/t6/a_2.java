// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the crash
// reporter's native component, the value that SharedCallback (kind 6) stores in t6.b_2 once it is
// available.
package t6;

public interface a_2 {
}
