package e.p.a;

import b.b.a.f;

import c.b0;
import c.v;

import e.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

final class b_2<T> implements e_2<T, b0> {
    /**
     * Every request body is tagged as UTF-8 JSON, matching the charset the writer below encodes
     * with.
     */
    private static final v c_4 = v.a("application/json; charset=UTF-8");
    private static final Charset d = Charset.forName("UTF-8");

    private final f a;
    private final b.b.a.v<T> b;

    b_2(f gson, b.b.a.v<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public b0 convert(T value) throws IOException {
        d.c_2 buffer = new d.c_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.m(), d);
        b.b.a.a0.c_2 jsonWriter = a.a(writer);
        b.a(jsonWriter, value);
        // Closed before the buffer's contents are taken, so the body is built only from finished
        // output.
        jsonWriter.close();
        return b0.a(c_4, buffer.o());
    }
}
