/*
 * An abstract base for certificate-chain cleaning: it records a kind tag at construction, and each
 * subclass supplies its own clean.
 */
package app.security;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Turns the chain a peer presented into a clean chain that ends at a trusted root, dropping
 * certificates that play no part in it.
 */
public abstract class ChainCleaner {
    // Tells the kind of cleaner apart; TrustChainCleaner passes 4.
    public final int kind;

    /**
     * kind is final and set only here, so a cleaner's kind never changes after it is built.
     */
    protected ChainCleaner(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the cleaned chain, leaf first, for the peer named hostname, or throws when no chain
     * to a trusted root can be built.
     */
    public abstract List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;
}
