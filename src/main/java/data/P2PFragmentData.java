package data;

/** What the P2P hub shows: the tag of its page, or null for the list of pending payments. */
public class P2PFragmentData {
    public final String pageTag;

    public P2PFragmentData(String pageTag) {
        this.pageTag = pageTag;
    }
}
