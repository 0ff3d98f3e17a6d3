package e.b.b;

import com.b.a.i;
import com.b.a.q;

import e.f_2;
import e.s;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.ab;
import okhttp3.ad;

/**
 * Builds c_2 to read response bodies and b_2 to write request bodies, both from adapters obtained
 * from the shared q. The three flags are fixed at construction, and the factories shown always set
 * them false.
 */
public final class a_2 extends f_2.a_2 {
    private final q a;
    private final boolean b;
    private final boolean c;
    private final boolean d;

    private a_2(q moshi, boolean lenient, boolean failOnUnknown, boolean nullSafe) {
        this.a = moshi;
        this.b = lenient;
        this.c = failOnUnknown;
        this.d = nullSafe;
    }

    public static a_2 a() {
        return a(new q.a_2().a());
    }

    public static a_2 a(q moshi) {
        // Rejects null here, so the failure points at this call and not at a later conversion.
        if (moshi == null) throw new NullPointerException("moshi == null");
        return new a_2(moshi, false, false, false);
    }

    // Keeps only the annotations that are themselves marked with i.
    private static Set<? extends Annotation> a(Annotation[] annotations) {
        // Stays null until a match is found, so the common no-match case allocates nothing and
        // returns the shared empty set.
        Set<Annotation> result = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(i.class)) {
                if (result == null) {
                    result = new LinkedHashSet<>();
                }
                result.add(annotation);
            }
        }
        return result != null ? Collections.unmodifiableSet(result) : Collections.<Annotation>emptySet();
    }

    @Override
    public f_2<ad, ?> a(Type type, Annotation[] annotations, s retrofit) {
        com.b.a.f_2<Object> adapter = a.a(type, a(annotations));
        // Each enabled flag wraps the previous adapter, always in the order e, then f, then c.
        if (b) adapter = adapter.e();
        if (c) adapter = adapter.f();
        if (d) adapter = adapter.c();
        return new c_2<>(adapter);
    }

    @Override
    public f_2<?, ab> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, s retrofit) {
        // Only parameter annotations choose the adapter; method annotations are ignored.
        com.b.a.f_2<Object> adapter = a.a(type, a(parameterAnnotations));
        if (b) adapter = adapter.e();
        if (c) adapter = adapter.f();
        if (d) adapter = adapter.c();
        return new b_2<>(adapter);
    }
}
