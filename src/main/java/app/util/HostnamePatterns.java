/*
 * Holds a precompiled pattern that tells IP literals from host names; compiling it once lets every
 * check reuse it.
 */
package app.util;

import java.util.regex.Pattern;

public final class HostnamePatterns {
    /**
     * Matches IP literals: an IPv6 address (hex groups with at least one colon, optionally ending
     * in a dotted IPv4 part) or a dotted IPv4 address. Host names never match, since they hold a
     * letter other than a-f or no colon.
     */
    public static final Pattern IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    /**
     * The class only holds constants and is never instantiated.
     */
    private HostnamePatterns() {
    }
}
