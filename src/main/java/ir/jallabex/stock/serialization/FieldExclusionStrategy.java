/*
 * Makes Gson skip, both when writing and when reading JSON, any field carrying the
 * runtime-retained Exclude annotation; whole classes are never skipped.
 */
package ir.jallabex.stock.serialization;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Skips every field annotated with {@link Exclude}.
 */
public class FieldExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(Exclude.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
