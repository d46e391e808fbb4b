/*
 * Serializes one value to UTF-8 JSON in an in-memory okio buffer and hands the bytes to OkHttp as
 * a request body.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Every request body is tagged as UTF-8 JSON, matching the charset the writer below encodes
     * with.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes characters straight into the buffer's output stream, so no
        // intermediate string is built.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // newJsonWriter applies the Gson's own options, such as null serialization and HTML
        // escaping, before the adapter writes.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closed before the buffer's contents are taken, so the body is built only from finished
        // output.
        jsonWriter.close();
        // readByteString drains the buffer into an immutable copy, which becomes the body's
        // content.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
