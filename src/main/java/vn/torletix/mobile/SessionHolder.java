package vn.torletix.mobile;

public final class SessionHolder {
    /**
     * The getters and setters act on static fields, so every reference shares the same video id and content type.
     */
    public static final SessionHolder instance;
    private static int lastVideoId;
    private static int lastContentType;

    public final int getLastVideoId() {
        return lastVideoId;
    }

    public final void setLastVideoId(int id) {
        lastVideoId = id;
    }

    public final int getLastContentType() {
        return lastContentType;
    }

    public final void setLastContentType(int contentType) {
        lastContentType = contentType;
    }

    private SessionHolder() {
    }

    static {
        instance = new SessionHolder();
        // -1 means nothing has been recorded yet.
        lastVideoId = -1;
        lastContentType = -1;
    }
}
