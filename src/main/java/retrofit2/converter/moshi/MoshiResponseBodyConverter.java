/*
 * Reads one JSON response body into a value with the adapter that MoshiConverterFactory chose. It
 * peeks at the start of the stream, drops a leading byte order mark if one is present, and lets
 * the adapter parse straight from the stream.
 */
package retrofit2.converter.moshi;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.ByteString;

import retrofit2.Converter;

final class MoshiResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    // Byte order mark that is skipped before parsing.
    private static final ByteString UTF8_BOM = ByteString.decodeHex("EFBBBF");
    private final JsonAdapter<T> adapter;

    MoshiResponseBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        BufferedSource source = value.source();
        // The body is closed in every case, including when parsing throws, so it cannot be read
        // again afterwards.
        try {
            // rangeEquals only compares bytes and consumes nothing, so a body without the mark is
            // parsed from its first byte.
            if (source.rangeEquals(0L, UTF8_BOM)) {
                source.skip(UTF8_BOM.size());
            }
            return adapter.fromJson(source);
        } finally {
            value.close();
        }
    }
}
