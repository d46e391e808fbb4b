package ir.jallabex.stock.serialization;

/**
 * Skips every field annotated with {@link Exclude}.
 */
public class FieldExclusionStrategy implements b.b.a.b_2 {

    @Override
    public boolean a(b.b.a.c_2 f) {
        return f.a(Exclude.class) != null;
    }

    @Override
    public boolean a(Class<?> clazz) {
        return false;
    }
}
