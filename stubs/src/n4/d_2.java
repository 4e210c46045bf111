// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the
// transport backend that uploads event batches. SharedCallback (kind 0) reads its encoder (a) and
// read timeout (g), takes a d_2.a_2 request and answers with a d_2.b_2 response.
package n4;

import java.net.URL;

public final class d_2 {
    // Writes the request payload as JSON into the POST body.
    public final l7.d_2 a;
    // Read timeout in milliseconds for the upload connection.
    public final int g;

    public d_2(l7.d_2 encoder, int readTimeoutMillis) {
        this.a = encoder;
        this.g = readTimeoutMillis;
    }

    /** One upload: where to send it, the payload to encode, and the API key (null when none). */
    public static final class a_2 {
        public final URL a;
        public final Object b;
        public final String c;

        public a_2(URL url, Object payload, String apiKey) {
            this.a = url;
            this.b = payload;
            this.c = apiKey;
        }
    }

    /**
     * The outcome of one upload: the HTTP status (500 or 400 when sending failed), the redirect
     * address for 301/302/307, and the wait in milliseconds before the next request (200 only).
     */
    public static final class b_2 {
        public final int a;
        public final URL b;
        public final long c;

        public b_2(int statusCode, URL redirectUrl, long nextRequestMillis) {
            this.a = statusCode;
            this.b = redirectUrl;
            this.c = nextRequestMillis;
        }
    }
}
