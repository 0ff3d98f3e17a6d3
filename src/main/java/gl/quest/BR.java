/*
 * Int ids, one per bindable name, listed alphabetically rather than by number. An id matters only
 * by equality, so code that raises a change and code that watches for it must use the same
 * constant from this class.
 */
package gl.quest;

/**
 * Data binding ids (the data binding compiler's BR): each name has the id the bindings test for it.
 */
public class BR {
    /**
     * _all is the data binding library's id for "every property changed", the one notifyChange
     * reports, so it reaches all bindings.
     */
    public static final int _all = 0;
    public static final int acceptedEmpty = 87;
    public static final int busy = 76;
    public static final int changed = 96;
    public static final int closed = 68;
    public static final int coverPicked = 29;
    public static final int creatorImage = 47;
    public static final int creatorName = 49;
    public static final int data = 42;
    public static final int deadlineLabel = 45;
    public static final int description = 17;
    public static final int displayCoverUrl = 60;
    public static final int editedDescription = 82;
    public static final int editedTitle = 3;
    public static final int empty = 87;
    public static final int hasSelected = 64;
    public static final int inviteText = 99;
    public static final int item = 18;
    public static final int listener = 48;
    public static final int loading = 16;
    public static final int message = 71;
    public static final int onItemClickListener = 73;
    public static final int owner = 9;
    public static final int reloading = 102;
    public static final int running = 15;
    public static final int savedSearch = 33;
    public static final int searchText = 58;
    public static final int skills = 7;
    public static final int status = 83;
    public static final int submitting = 32;
    public static final int updating = 77;
    public static final int uploading = 46;
    public static final int user = 103;
}
