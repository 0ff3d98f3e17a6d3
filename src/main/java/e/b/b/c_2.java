package e.b.b;

import d.e_2;

import e.f_2;

import java.io.IOException;

import okhttp3.ad;

final class c_2<T> implements f_2<ad, T> {
    // Byte order mark that is skipped before parsing.
    private static final d.f_2 a = d.f_2.c("EFBBBF");
    private final com.b.a.f_2<T> b;

    c_2(com.b.a.f_2<T> adapter) {
        this.b = adapter;
    }

    @Override
    public T a(ad value) throws IOException {
        e_2 source = value.source();
        // The body is closed in every case, including when parsing throws, so it cannot be read
        // again afterwards.
        try {
            if (source.a(0L, a)) {
                source.i(a.h());
            }
            return b.a(source);
        } finally {
            value.close();
        }
    }
}
