// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the crash
// report file store. It keeps finished reports in three folders under its root: reports (c), native
// reports (d) and priority reports (e). Its lists are real directory listings.
package b7;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class e_2 {
    public final File c;
    public final File d;
    public final File e;

    public e_2(File root) {
        this.c = new File(root, "reports");
        this.d = new File(root, "native-reports");
        this.e = new File(root, "priority-reports");
        this.c.mkdirs();
        this.d.mkdirs();
        this.e.mkdirs();
    }

    /** The files in dir whose names the filter accepts; empty when dir cannot be listed. */
    public static List<File> e(File dir, FilenameFilter filter) {
        File[] files = dir.listFiles(filter);
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /** All given lists joined into one, in order. */
    @SafeVarargs
    public static List<File> a(List<File>... lists) {
        ArrayList<File> all = new ArrayList<>();
        for (List<File> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
