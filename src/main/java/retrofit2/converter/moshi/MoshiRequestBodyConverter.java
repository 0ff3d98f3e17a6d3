/*
 * Turns one outgoing value into JSON with the adapter that MoshiConverterFactory chose, then wraps
 * the bytes in an OkHttp request body. Each convert call uses its own buffer, so one converter can
 * serve many calls.
 */
package retrofit2.converter.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

final class MoshiRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Every request body is labelled as UTF-8 JSON.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private final JsonAdapter<T> adapter;

    MoshiRequestBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The whole value is written into memory before the body is created.
        Buffer buffer = new Buffer();
        JsonWriter jsonWriter = JsonWriter.of(buffer);
        adapter.toJson(jsonWriter, value);
        // readByteString drains the buffer into one immutable byte string, so the body has a known
        // length.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
