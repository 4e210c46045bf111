// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the upload
// response parser. It reads the JSON body of a 200 answer and returns an h_2 holding the wait
// before the next request.
package o4;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class n_2 {
    /**
     * Reads {"nextRequestWaitMillis": n} (n a number or a numeric string; other keys are skipped)
     * and throws IOException when the field is missing.
     */
    public static n_2 a(Reader reader) throws IOException {
        JsonReader jsonReader = new JsonReader(reader);
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (jsonReader.nextName().equals("nextRequestWaitMillis")) {
                    long wait = jsonReader.peek() == JsonToken.STRING
                            ? Long.parseLong(jsonReader.nextString()) : jsonReader.nextLong();
                    return new h_2(wait);
                }
                jsonReader.skipValue();
            }
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            jsonReader.close();
        }
    }
}
