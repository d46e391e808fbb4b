package e.p.a;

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

final class b_2<T> implements Converter<T, RequestBody> {
    /**
     * Every request body is tagged as UTF-8 JSON, matching the charset the writer below encodes
     * with.
     */
    private static final MediaType c_4 = MediaType.get("application/json; charset=UTF-8");
    private static final Charset d = Charset.forName("UTF-8");

    private final Gson a;
    private final TypeAdapter<T> b;

    b_2(Gson gson, TypeAdapter<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), d);
        JsonWriter jsonWriter = a.newJsonWriter(writer);
        b.write(jsonWriter, value);
        // Closed before the buffer's contents are taken, so the body is built only from finished
        // output.
        jsonWriter.close();
        return RequestBody.create(c_4, buffer.readByteString());
    }
}
