package e.b.b;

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
 * Builds c_2 to read response bodies and b_2 to write request bodies, both from adapters obtained
 * from the shared Moshi. The three flags are fixed at construction, and the factories shown always set
 * them false.
 */
public final class a_2 extends Converter.Factory {
    private final Moshi a;
    private final boolean b;
    private final boolean c;
    private final boolean d;

    private a_2(Moshi moshi, boolean lenient, boolean failOnUnknown, boolean nullSafe) {
        this.a = moshi;
        this.b = lenient;
        this.c = failOnUnknown;
        this.d = nullSafe;
    }

    public static a_2 a() {
        return a(new Moshi.Builder().build());
    }

    public static a_2 a(Moshi moshi) {
        // Rejects null here, so the failure points at this call and not at a later conversion.
        if (moshi == null) throw new NullPointerException("moshi == null");
        return new a_2(moshi, false, false, false);
    }

    // Keeps only the annotations that are themselves marked with JsonQualifier.
    private static Set<? extends Annotation> a(Annotation[] annotations) {
        // Stays null until a match is found, so the common no-match case allocates nothing and
        // returns the shared empty set.
        Set<Annotation> result = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (result == null) {
                    result = new LinkedHashSet<>();
                }
                result.add(annotation);
            }
        }
        return result != null ? Collections.unmodifiableSet(result) : Collections.<Annotation>emptySet();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        JsonAdapter<Object> adapter = a.adapter(type, a(annotations));
        // Each enabled flag wraps the previous adapter, always in the order lenient, failOnUnknown,
        // then serializeNulls.
        if (b) adapter = adapter.lenient();
        if (c) adapter = adapter.failOnUnknown();
        if (d) adapter = adapter.serializeNulls();
        return new c_2<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only parameter annotations choose the adapter; method annotations are ignored.
        JsonAdapter<Object> adapter = a.adapter(type, a(parameterAnnotations));
        if (b) adapter = adapter.lenient();
        if (c) adapter = adapter.failOnUnknown();
        if (d) adapter = adapter.serializeNulls();
        return new b_2<>(adapter);
    }
}
