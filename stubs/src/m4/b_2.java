// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: an event
// payload encoding, named by its format (the event store's is "proto").
package m4;

public final class b_2 {
    public final String a;

    public b_2(String name) {
        this.a = name;
    }
}
