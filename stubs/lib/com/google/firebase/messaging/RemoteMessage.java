// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage (firebase-messaging), which
// no registry here serves.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message; its data map holds the message's own key/value pairs. */
public class RemoteMessage {
    private final Map<String, String> data;

    /** Reads the data pairs from a delivered message's extras, skipping the transport's own keys. */
    public RemoteMessage(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                map.put(key, (String) value);
            }
        }
        data = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getData() {
        return data;
    }
}
