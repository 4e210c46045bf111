/*
 * Rebuilds a server's certificate chain into an ordered path from the leaf up to a trusted
 * certificate. Starting from the first certificate of the given list, clean asks rootFinder for a
 * trusted issuer of the last certificate in the path. When there is none, it searches the
 * remaining certificates for one whose key verifies that certificate's signature. The path ends at
 * a self-signed trusted certificate, or when no further signer exists after a trusted one was
 * reached.
 */
package app.net.tls;

import app.security.ChainCleaner;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class TrustChainCleaner extends ChainCleaner {
    public final RootFinder rootFinder;

    public TrustChainCleaner(RootFinder rootFinder) {
        super(4);
        this.rootFinder = rootFinder;
    }

    @Override
    public List<Certificate> clean(List<Certificate> list, String str) throws SSLPeerUnverifiedException {
        // The deque holds certificates not yet placed in the path; each signer found is removed,
        // so none is used twice.
        ArrayDeque deque = new ArrayDeque(list);
        ArrayList arrayList = new ArrayList();
        arrayList.add(deque.removeFirst());
        boolean z = false;
        // At most nine steps are taken; a path still open after them ends in the exception at the
        // bottom.
        for (int i = 0; i < 9; i++) {
            X509Certificate x509Certificate = (X509Certificate) arrayList.get(arrayList.size() - 1);
            X509Certificate findRoot = this.rootFinder.findRoot(x509Certificate);
            if (findRoot != null) {
                // A leaf that is itself the trusted certificate is not added a second time.
                if (arrayList.size() > 1 || !x509Certificate.equals(findRoot)) {
                    arrayList.add(findRoot);
                }
                // A trusted certificate that signed itself is a root, so the path is complete.
                // Otherwise z records that trust was reached, and the walk continues upward from
                // it.
                if (signedBy(findRoot, findRoot)) {
                    return arrayList;
                }
                z = true;
            } else {
                Iterator it = deque.iterator();
                boolean foundSigner = false;
                while (it.hasNext()) {
                    X509Certificate x509Certificate2 = (X509Certificate) it.next();
                    if (signedBy(x509Certificate, x509Certificate2)) {
                        it.remove();
                        arrayList.add(x509Certificate2);
                        foundSigner = true;
                        break;
                    }
                }
                // With no signer left, the partial path is returned only if a trusted certificate
                // was already added.
                if (!foundSigner) {
                    if (!z) {
                        throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + x509Certificate);
                    }
                    return arrayList;
                }
            }
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + arrayList);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return (obj instanceof TrustChainCleaner) && ((TrustChainCleaner) obj).rootFinder.equals(this.rootFinder);
    }

    @Override
    public int hashCode() {
        return this.rootFinder.hashCode();
    }

    /**
     * The name comparison runs first, so the costly signature check happens only when the first
     * certificate's issuer equals the second's subject.
     */
    public final boolean signedBy(X509Certificate x509Certificate, X509Certificate x509Certificate2) {
        if (!x509Certificate.getIssuerDN().equals(x509Certificate2.getSubjectDN())) {
            return false;
        }
        try {
            x509Certificate.verify(x509Certificate2.getPublicKey());
            return true;
        } catch (GeneralSecurityException unused) {
            return false;
        }
    }
}
