package e.b.b;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

final class b_2<T> implements Converter<T, RequestBody> {
    /**
     * Every request body is labelled as UTF-8 JSON.
     */
    private static final MediaType a = MediaType.get("application/json; charset=UTF-8");
    private final JsonAdapter<T> b;

    b_2(JsonAdapter<T> adapter) {
        this.b = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The whole value is written into memory before the body is created.
        Buffer buffer = new Buffer();
        JsonWriter jsonWriter = JsonWriter.of(buffer);
        b.toJson(jsonWriter, value);
        return RequestBody.create(a, buffer.readByteString());
    }
}
