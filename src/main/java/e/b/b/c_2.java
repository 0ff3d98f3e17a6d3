package e.b.b;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.ByteString;

import retrofit2.Converter;

final class c_2<T> implements Converter<ResponseBody, T> {
    // Byte order mark that is skipped before parsing.
    private static final ByteString a = ByteString.decodeHex("EFBBBF");
    private final JsonAdapter<T> b;

    c_2(JsonAdapter<T> adapter) {
        this.b = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        BufferedSource source = value.source();
        // The body is closed in every case, including when parsing throws, so it cannot be read
        // again afterwards.
        try {
            if (source.rangeEquals(0L, a)) {
                source.skip(a.size());
            }
            return b.fromJson(source);
        } finally {
            value.close();
        }
    }
}
