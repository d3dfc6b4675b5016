package ch.h3ki.refinedelite.content;

/** Tag identifiers this mod reads. */
public final class EliteTags {

    /** Tag of items allowed into infinity storage. */
    public static final String INFINITY_ALLOWED = "refinedelite:infinity_allowed";

    private EliteTags() {
    }
}
