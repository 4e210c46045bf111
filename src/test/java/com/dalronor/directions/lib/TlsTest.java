/*
 * Checks hostname matching and chain cleaning against four fixed certificates read from
 * lib/chain.pem. session builds the SSLSession a matcher receives, trusting builds a RootFinder
 * over a chosen set of certificates, and clean runs TrustChainCleaner with that finder, so each
 * test varies only the trusted set and the order of the presented chain.
 */
package com.dalronor.directions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.net.tls.HostnameMatcher;
import app.net.tls.RootFinder;
import app.net.tls.TrustChainCleaner;

import java.lang.reflect.Proxy;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.junit.Test;

/**
 * lib/chain.pem (made once with openssl, EC keys): leaf L (CN cn-only.test, issued by Inter; SANs
 * DNS *.example.com, Mixed.Test, f*.wild.test, 10.0.0.1 and IP 127.0.0.1), Inter I (issued by Root),
 * self-signed Root R, and X: Root's name and key, issued and signed by Inter (a cross-signed loop).
 */
public class TlsTest {
    /**
     * Certificates in file order: c[0] is the leaf, c[1] the intermediate, c[2] the root and c[3]
     * the cross-signed copy.
     */
    private final X509Certificate[] c;
    private final X509Certificate l, i, r, x;

    public TlsTest() throws Exception {
        c = CertificateFactory.getInstance("X.509")
                .generateCertificates(getClass().getResourceAsStream("/lib/chain.pem"))
                .toArray(new X509Certificate[0]);
        l = c[0]; i = c[1]; r = c[2]; x = c[3];
    }

    /**
     * Every method of the proxy returns the peer array, so only getPeerCertificates gives a usable
     * answer; with no peers it throws, as a session without a verified peer does.
     */
    private static SSLSession session(Certificate... peer) {
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(),
                new Class<?>[] {SSLSession.class}, (p, m, a) -> {
                    if (peer.length == 0) throw new SSLPeerUnverifiedException("none");
                    return peer;
                });
    }

    /** The caller's RootFinder: a trusted cert named as the issuer whose key verifies the cert. */
    private static RootFinder trusting(X509Certificate... trusted) {
        // Returns the first trusted cert whose subject is the cert's issuer and whose key verifies
        // the cert's signature; a failed verify moves on to the next one, and null means there is
        // no trusted signer.
        return cert -> {
            for (X509Certificate t : trusted) {
                try {
                    if (t.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                        cert.verify(t.getPublicKey());
                        return t;
                    }
                } catch (Exception ignored) {
                }
            }
            return null;
        };
    }

    private List<Certificate> clean(RootFinder finder, Certificate... chain) throws Exception {
        return new TrustChainCleaner(finder).clean(Arrays.asList(chain), "www.example.com");
    }

    @Test
    public void verifyMatchesTheLeafsNames() {
        // Only the leaf, the first peer certificate, is matched against the host.
        assertTrue(HostnameMatcher.DEFAULT.verify("www.example.com", session(l, i)));
        assertFalse(HostnameMatcher.DEFAULT.verify("www.example.org", session(l, i)));
        // A session with no peers gives false; the exception does not escape.
        assertFalse(HostnameMatcher.DEFAULT.verify("www.example.com", session()));
    }

    @Test
    public void ipLiteralsMatchIpNamesHostNamesDnsNamesWithWildcardRules() {
        HostnameMatcher m = HostnameMatcher.DEFAULT;
        assertTrue(m.matchesCertificate("127.0.0.1", l));
        assertFalse(m.matchesCertificate("10.0.0.1", l));
        // DNS names compare without regard to case and ignore a single trailing dot.
        assertTrue(m.matchesCertificate("MIXED.test", l));
        assertTrue(m.matchesCertificate("mixed.test.", l));
        // The subject CN is not consulted, because the leaf carries SAN entries.
        assertFalse(m.matchesCertificate("cn-only.test", l));
        // a wildcard is the whole leftmost label and covers exactly one label
        assertTrue(m.matchesCertificate("A.Example.COM", l));
        assertFalse(m.matchesCertificate("a.b.example.com", l));
        assertFalse(m.matchesCertificate("example.com", l));
        // f*.wild.test puts the wildcard inside a label, so it matches nothing.
        assertFalse(m.matchesCertificate("foo.wild.test", l));
    }

    @Test
    public void cleanRebuildsLeafToTrustedRoot() throws Exception {
        // From l, x, i the cleaner follows l's issuer to i and then i's issuer to the trusted r,
        // so x is dropped and r is appended.
        assertEquals(Arrays.asList(l, i, r), clean(trusting(r), l, x, i));
    }

    @Test
    public void cleanStopsAtSelfSignedRootOrWhenTrustedSignersRunOut() throws Exception {
        assertEquals(Arrays.asList(l, i, r), clean(trusting(r), l, i, r));
        // A lone trusted root comes back as it is.
        assertEquals(Arrays.asList(r), clean(trusting(r), r));
        // The chain ends at i because i is trusted, even though i is not self-signed.
        assertEquals(Arrays.asList(l, i), clean(trusting(i), l));
    }

    @Test
    public void cleanThrowsWithoutTrustedSignerOrOnTooLongChain() {
        // Without any trusted signer the chain is rejected.
        assertThrows(SSLPeerUnverifiedException.class, () -> clean(trusting(), l, i, r));
        SSLPeerUnverifiedException e = assertThrows(SSLPeerUnverifiedException.class,
                () -> clean(trusting(i, x), l));
        assertTrue(e.getMessage().startsWith("Certificate chain too long"));
    }
}
