// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: a crash
// report sent for a session. SharedCallback (kind 7) reads its session id (b()) to delete that
// session's files once the send succeeded.
package w6;

public final class z_2 {
    private final String sessionId;

    public z_2(String sessionId) {
        this.sessionId = sessionId;
    }

    public String b() {
        return sessionId;
    }
}
