// Stand-in for the outside update-checker library: the app store's latest version of a package.
package app.update.info;

public final class UpdateInfo {
    private final String packageName;
    private final String latestVersion;
    private final long versionCode;

    public UpdateInfo(String packageName, String latestVersion, long versionCode) {
        this.packageName = packageName;
        this.latestVersion = latestVersion;
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The store's versionName, e.g. "1.2". */
    public String getLatestVersion() {
        return latestVersion;
    }

    /** The store's versionCode; 0 when the store gave none. */
    public long getVersionCode() {
        return versionCode;
    }

    /** By versionCode when the store gave one, else by the dotted numbers of versionName. */
    public boolean isNewerThan(String installedName, long installedCode) {
        if (versionCode > 0) return versionCode > installedCode;
        String[] latest = latestVersion.split("\\.");
        String[] installed = installedName == null ? new String[0] : installedName.split("\\.");
        for (int i = 0; i < Math.max(latest.length, installed.length); i++) {
            int a = i < latest.length ? number(latest[i]) : 0;
            int b = i < installed.length ? number(installed[i]) : 0;
            if (a != b) return a > b;
        }
        return false;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    public String toString() {
        return packageName + " " + latestVersion + " (" + versionCode + ")";
    }
}
