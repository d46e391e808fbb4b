package e.p.a;

import b.b.a.f;
import b.b.a.v;

import c.b0;
import c.d0;

import e.e_2;
import e.m;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class a_2 extends e_2.a_2 {

    private final f a;

    private a_2(f gson) {
        this.a = gson;
    }

    public static a_2 a(f gson) {
        // Rejects a null argument here so the converters built later never receive one.
        if (gson == null) throw new NullPointerException("gson == null");
        return new a_2(gson);
    }

    @Override
    public e_2<d0, ?> a(Type type, Annotation[] annotations, m retrofit) {
        // Both directions look up an adapter for the full declared type; the annotations and the
        // retrofit argument are not consulted.
        v<?> adapter = a.a(b.b.a.z.a_2.a(type));
        return new c_2<>(a, adapter);
    }

    @Override
    public e_2<?, b0> a(Type type, Annotation[] parameterAnnotations,
                                                            Annotation[] methodAnnotations, m retrofit) {
        v<?> adapter = a.a(b.b.a.z.a_2.a(type));
        return new b_2<>(a, adapter);
    }
}
