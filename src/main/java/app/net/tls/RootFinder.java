package app.net.tls;

import java.security.cert.X509Certificate;

/**
 * Looks up the trusted certificate that signed a given certificate. The caller hands one to
 * TrustChainCleaner.
 */
public interface RootFinder {
    /**
     * Returns the trusted certificate that issued and signed cert, or null when none is trusted.
     */
    X509Certificate findRoot(X509Certificate cert);
}
