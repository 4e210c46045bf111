// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: a transport
// context, the backend (by name) that a group of stored events is to be uploaded to.
package p4;

public final class i_2 {
    public final String a;

    public i_2(String backendName) {
        this.a = backendName;
    }
}
