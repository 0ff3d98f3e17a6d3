package e.b.b;

import com.b.a.n;

import e.f_2;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.v;

final class b_2<T> implements f_2 {
    /**
     * Every request body is labelled as UTF-8 JSON.
     */
    private static final v a = v.b("application/json; charset=UTF-8");
    private final com.b.a.f_2<T> b;

    b_2(com.b.a.f_2<T> adapter) {
        this.b = adapter;
    }

    @Override
    public Object a(Object value) throws IOException {
        return b((T) value);
    }

    public ab b(T value) throws IOException {
        // The whole value is written into memory before the body is created.
        d.c_2 buffer = new d.c_2();
        n jsonWriter = n.a(buffer);
        b.a(jsonWriter, value);
        return ab.a(a, buffer.s());
    }
}
