// Stand-in for the outside update-checker library: why a latest-version lookup failed.
package app.update.error;

public final class UpdateError extends Exception {
    private final int statusCode;

    /** statusCode: the app store's HTTP status, or -1 when no answer came (network, parsing). */
    public UpdateError(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
