// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the crash
// reporter's utilities; a is the single-thread executor that task continuations run on.
package w6;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class n0_2 {
    public static final ExecutorService a = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "awaitEvenIfOnMainThread task continuation executor");
        thread.setDaemon(true);
        return thread;
    });

    private n0_2() {
    }
}
