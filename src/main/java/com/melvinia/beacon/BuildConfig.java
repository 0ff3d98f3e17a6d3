package com.melvinia.beacon;

/**
 * Build flags of the SDK.
 */
public final class BuildConfig {
    /** Chat is not offered yet: the chat screen only says it is coming soon. */
    public static final boolean FF_CHAT = false;
}
