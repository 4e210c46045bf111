/*
 * Checks whether a host name or IP address is covered by a peer's X.509 certificate, acting as a
 * HostnameVerifier for TLS connections. verify takes the first peer certificate and passes it to
 * matchesCertificate. That method compares IP literals with IP-address subject alternative names
 * (type 7), and DNS names with type 2 names, allowing one leading wildcard label. Only subject
 * alternative names are consulted; the subject common name is never read.
 */
package app.net.tls;

import app.util.HostnamePatterns;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class HostnameMatcher implements HostnameVerifier {
    /**
     * One shared instance is enough because the class has no instance fields.
     */
    public static final HostnameMatcher DEFAULT = new HostnameMatcher();

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String str, SSLSession session) {
        try {
            // Index 0 is the leaf certificate. An unauthenticated session throws
            // SSLPeerUnverifiedException, a subclass of SSLException, so it lands in the catch and
            // yields false.
            return matchesCertificate(str, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException unused) {
            return false;
        }
    }

    public boolean matchesCertificate(String str, X509Certificate x509Certificate) {
        // IP literals are compared case-insensitively, with no wildcard handling, and never fall
        // through to DNS matching.
        if (HostnamePatterns.IP_ADDRESS.matcher(str).matches()) {
            Iterator<String> it = subjectAltNamesOfType(x509Certificate, 7).iterator();
            while (it.hasNext()) {
                if (str.equalsIgnoreCase(it.next())) {
                    return true;
                }
            }
            return false;
        }
        String lowerHost = str.toLowerCase(Locale.US);
        Iterator<String> it2 = subjectAltNamesOfType(x509Certificate, 2).iterator();
        while (it2.hasNext()) {
            if (matchDnsName(lowerHost, it2.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry from getSubjectAlternativeNames is a [type, value] list. Only entries whose type
     * equals i and whose value is non-null are kept. A null collection or a parsing failure yields
     * an empty list.
     */
    public static List<String> subjectAltNamesOfType(X509Certificate x509Certificate, int i) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null) {
                    if (list.size() >= 2) {
                        Integer num = (Integer) list.get(0);
                        if (num != null && num.intValue() == i) {
                            String str = (String) list.get(1);
                            if (str != null) {
                                arrayList.add(str);
                            }
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException unused) {
            return Collections.emptyList();
        }
    }

    /**
     * IP-address names come first, then DNS names.
     */
    public static List<String> allSubjectAltNames(X509Certificate x509Certificate) {
        List<String> subjectAltNamesOfType = subjectAltNamesOfType(x509Certificate, 7);
        List<String> subjectAltNamesOfType2 = subjectAltNamesOfType(x509Certificate, 2);
        ArrayList arrayList = new ArrayList(subjectAltNamesOfType.size() + subjectAltNamesOfType2.size());
        arrayList.addAll(subjectAltNamesOfType);
        arrayList.addAll(subjectAltNamesOfType2);
        return arrayList;
    }

    private static boolean matchDnsName(String str, String str2) {
        // Either side being empty, starting with a dot or ending in two dots rejects the match.
        if (str != null && str.length() != 0 && !str.startsWith(".") && !str.endsWith("..") && str2 != null && str2.length() != 0 && !str2.startsWith(".") && !str2.endsWith("..")) {
            // Both sides get a trailing dot, so the absolute and relative forms compare equal:
            // example.com matches example.com.
            String str3 = str.endsWith(".") ? str : str + '.';
            if (!str2.endsWith(".")) {
                str2 = str2 + '.';
            }
            String lowerCase = str2.toLowerCase(Locale.US);
            if (!lowerCase.contains("*")) {
                return str3.equals(lowerCase);
            }
            // A wildcard is accepted only as the whole first label and only once, as in
            // *.example.com. The host must be at least as long as the pattern, and a bare *. is
            // refused.
            if (!lowerCase.startsWith("*.") || lowerCase.indexOf(42, 1) != -1 || str3.length() < lowerCase.length() || "*.".equals(lowerCase)) {
                return false;
            }
            String substring = lowerCase.substring(1);
            if (!str3.endsWith(substring)) {
                return false;
            }
            // length is how much of the host the star covers, and that part must contain no dot.
            // Host a.b.example.com. against .example.com. gives 16 - 13 = 3, and a.b holds a dot,
            // so the result is false; a.example.com. matches.
            int length = str3.length() - substring.length();
            if (length <= 0 || str3.lastIndexOf(46, length - 1) == -1) {
                return true;
            }
        }
        return false;
    }
}
