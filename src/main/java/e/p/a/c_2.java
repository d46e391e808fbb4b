package e.p.a;

import b.b.a.f;
import b.b.a.v;

import c.d0;

import e.e_2;

import java.io.IOException;

final class c_2<T> implements e_2<d0, T> {
    private final f a;
    private final v<T> b;

    c_2(f gson, v<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public T convert(d0 value) throws IOException {
        b.b.a.a0.a_2 jsonReader = a.a(value.j());
        try {
            return b.a(jsonReader);
        } finally {
            value.close();
        }
    }
}
