// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the file
// name filter that picks a session's report files: their names start with the session id.
package b7;

import java.io.File;
import java.io.FilenameFilter;

public final class b_2 implements FilenameFilter {
    private final String sessionId;

    public b_2(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(sessionId);
    }
}
