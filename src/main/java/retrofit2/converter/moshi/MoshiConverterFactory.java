/*
 * Connects Moshi to Retrofit. For each declared body type, Retrofit asks this factory for a
 * converter, which looks up a Moshi JsonAdapter for that type and its JSON qualifier annotations.
 * It then wraps the adapter in a response reader or a request writer. All converters share one
 * Moshi, and the flags are final, so a single factory can serve a whole Retrofit instance.
 */
package retrofit2.converter.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Builds MoshiResponseBodyConverter to read response bodies and MoshiRequestBodyConverter to write request bodies, both from adapters obtained
 * from the shared Moshi. The three flags are fixed at construction, and the factories shown always set
 * them false.
 */
public final class MoshiConverterFactory extends Converter.Factory {
    private final Moshi moshi;
    /**
     * These flags are final and set only through the private constructor, so a factory's
     * converters never change behaviour after creation.
     */
    private final boolean lenient;
    private final boolean failOnUnknown;
    private final boolean serializeNulls;

    private MoshiConverterFactory(Moshi moshi, boolean lenient, boolean failOnUnknown, boolean serializeNulls) {
        this.moshi = moshi;
        this.lenient = lenient;
        this.failOnUnknown = failOnUnknown;
        this.serializeNulls = serializeNulls;
    }

    /**
     * Builds a Moshi with only its built-in adapters; types that need custom adapters need the
     * overload that takes a Moshi.
     */
    public static MoshiConverterFactory create() {
        return create(new Moshi.Builder().build());
    }

    public static MoshiConverterFactory create(Moshi moshi) {
        // Rejects null here, so the failure points at this call and not at a later conversion.
        if (moshi == null) throw new NullPointerException("moshi == null");
        return new MoshiConverterFactory(moshi, false, false, false);
    }

    // Keeps only the annotations that are themselves marked with JsonQualifier.
    private static Set<? extends Annotation> jsonAnnotations(Annotation[] annotations) {
        // Stays null until a match is found, so the common no-match case allocates nothing and
        // returns the shared empty set.
        Set<Annotation> result = null;
        // Example: a parameter annotated with Retrofit's @Body and with a qualifier annotation
        // yields a set holding only the qualifier, because @Body's own type is not marked
        // JsonQualifier.
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (result == null) {
                    result = new LinkedHashSet<>();
                }
                result.add(annotation);
            }
        }
        // The set is made unmodifiable before it is handed to Moshi, so it cannot be changed
        // afterwards.
        return result != null ? Collections.unmodifiableSet(result) : Collections.<Annotation>emptySet();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is chosen by both the type and the qualifier set, so a qualified String can
        // get a different adapter from a plain String.
        JsonAdapter<Object> adapter = moshi.adapter(type, jsonAnnotations(annotations));
        // Each enabled flag wraps the previous adapter, always in the order lenient, failOnUnknown,
        // then serializeNulls.
        if (lenient) adapter = adapter.lenient();
        if (failOnUnknown) adapter = adapter.failOnUnknown();
        if (serializeNulls) adapter = adapter.serializeNulls();
        return new MoshiResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only parameter annotations choose the adapter; method annotations are ignored.
        JsonAdapter<Object> adapter = moshi.adapter(type, jsonAnnotations(parameterAnnotations));
        // These are the same flags in the same order as for responses, so requests and responses
        // are configured alike.
        if (lenient) adapter = adapter.lenient();
        if (failOnUnknown) adapter = adapter.failOnUnknown();
        if (serializeNulls) adapter = adapter.serializeNulls();
        return new MoshiRequestBodyConverter<>(adapter);
    }
}
