// Stand-in for an obfuscated library type that n4/c_2.java calls: the crash reporter's native
// component, the value that c_2 (kind 6) stores in t6.b_2 once it is available.
package t6;

public interface a_2 {
}
