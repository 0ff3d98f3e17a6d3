package g.a;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Static facade: every call fans out to each planted tree, in the order they were planted.
 */
public final class a_2 {

    /**
     * Shared empty array, so with no trees planted the loops run zero times and allocate nothing.
     */
    private static final a_3[] b = new a_3[0];

    /**
     * Guarded by its own lock, and a is rebuilt from it after each change.
     */
    private static final List<a_3> c = new ArrayList<>();
    /**
     * Snapshot read without locking on every log call. It is replaced and never mutated, so a loop
     * always sees a consistent set even while another thread plants.
     */
    static volatile a_3[] a = a_2.b;

    // Forwards every call to all planted trees.
    private static final a_3 d = new a_3() {
        // Never reached, because every public method below forwards to the trees instead.
        @Override protected void a(int priority, String tag, String message, Throwable t) {
            throw new AssertionError("Missing override for log method.");
        }

        @Override public void a(int priority, Throwable t, String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.a(priority, t, message, args);
            }
        }

        @Override public void a(String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.a(message, args);
            }
        }

        @Override public void a(Throwable t, String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.a(t, message, args);
            }
        }

        @Override public void b(String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.b(message, args);
            }
        }

        @Override public void b(Throwable t, String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.b(t, message, args);
            }
        }

        @Override public void c(Throwable t, String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.c(t, message, args);
            }
        }

        @Override public void d(Throwable t, String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.d(t, message, args);
            }
        }
    };

    /** Number of planted trees. */
    public static int a() {
        synchronized (c) {
            return c.size();
        }
    }

    /** Log at {@code priority} a message with optional format args. */
    public static void a(int priority, Throwable t, String message, Object... args) {
        d.a(priority, t, message, args);
    }

    /** Add a new logging tree. */
    public static void a(a_3 tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        // Planting the dispatcher would make every call loop back into itself forever.
        if (tree == d) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        synchronized (c) {
            c.add(tree);
            // The copy is made under the lock and then published by a single assignment to the
            // volatile field.
            a = c.toArray(new a_3[c.size()]);
        }
    }

    /** Log a debug message with optional format args. */
    public static void a(String message, Object... args) {
        d.a(message, args);
    }

    /** Log a debug exception and a message with optional format args. */
    public static void a(Throwable t, String message, Object... args) {
        d.a(t, message, args);
    }

    /** Log a warning message with optional format args. */
    public static void b(String message, Object... args) {
        d.b(message, args);
    }

    /** Log an info exception and a message with optional format args. */
    public static void b(Throwable t, String message, Object... args) {
        d.b(t, message, args);
    }

    /** Log a warning exception and a message with optional format args. */
    public static void c(Throwable t, String message, Object... args) {
        d.c(t, message, args);
    }

    /** Log an error exception and a message with optional format args. */
    public static void d(Throwable t, String message, Object... args) {
        d.d(t, message, args);
    }

    public abstract static class a_3 {
        /**
         * Per-thread tag that only the next log call on that thread uses.
         */
        final ThreadLocal<String> b = new ThreadLocal<>();

        private String a(Throwable t) {
            // 256 is only the initial buffer size; longer traces grow it.
            StringWriter stringWriter = new StringWriter(256);
            PrintWriter printWriter = new PrintWriter(stringWriter, false);
            t.printStackTrace(printWriter);
            printWriter.flush();
            return stringWriter.toString();
        }

        private void b(int priority, Throwable t, String message, Object... args) {
            // The tag is read and cleared before the level check, so a filtered call still uses it
            // up.
            String tag = a();
            if (!a(tag, priority)) {
                return;
            }

            // An empty message counts as absent, so only the throwable's trace is logged.
            if (message != null && message.length() == 0) {
                message = null;
            }

            if (message == null) {
                if (t == null) {
                    // A null or empty message with a null throwable logs nothing at all.
                    return; // Swallow message if it's null and there's no throwable.
                }
                message = a(t);
            } else {
                // With no args, formatting is skipped, so a message like "50%" is logged as
                // written.
                if (args != null && args.length > 0) {
                    message = c(message, args);
                }
                if (t != null) {
                    // With both a message and a throwable, the trace follows on a new line, e.g.
                    // "failed\n" followed by the trace.
                    message += "\n" + a(t);
                }
            }

            a(priority, tag, message, t);
        }

        /**
         * Returns null when no tag was set. Otherwise it clears the tag, so it applies to one call
         * only.
         */
        String a() {
            String tag = b.get();
            if (tag != null) {
                b.remove();
            }
            return tag;
        }

        protected abstract void a(int priority, String tag, String message, Throwable t);

        /** Log at {@code priority} a message with optional format args. */
        public void a(int priority, Throwable t, String message, Object... args) {
            b(priority, t, message, args);
        }

        /** Log a debug message with optional format args. */
        public void a(String message, Object... args) {
            b(Log.DEBUG, null, message, args);
        }

        /** Log a debug exception and a message with optional format args. */
        public void a(Throwable t, String message, Object... args) {
            b(Log.DEBUG, t, message, args);
        }

        /**
         * Return whether a message at {@code priority} should be logged.
         */
        @Deprecated
        protected boolean a(int priority) {
            return true;
        }

        /**
         * Return whether a message at {@code priority} or {@code tag} should be logged.
         */
        protected boolean a(String tag, int priority) {
            // The default falls back to the priority-only check, which accepts every priority.
            return a(priority);
        }

        /** Log a warning message with optional format args. */
        public void b(String message, Object... args) {
            b(Log.WARN, null, message, args);
        }

        /** Log an info exception and a message with optional format args. */
        public void b(Throwable t, String message, Object... args) {
            b(Log.INFO, t, message, args);
        }

        /**
         * Formats the given message and its optional parameters.
         *
         * The default implementation uses {@link String#format(String, Object[])}.
         */
        protected String c(String message, Object[] args) {
            return String.format(message, args);
        }

        /** Log a warning exception and a message with optional format args. */
        public void c(Throwable t, String message, Object... args) {
            b(Log.WARN, t, message, args);
        }

        /** Log an error exception and a message with optional format args. */
        public void d(Throwable t, String message, Object... args) {
            b(Log.ERROR, t, message, args);
        }
    }
}
