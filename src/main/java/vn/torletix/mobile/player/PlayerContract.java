package vn.torletix.mobile.player;

import java.util.ArrayList;

import vn.torletix.mobile.BasePresenter;
import vn.torletix.mobile.Video;

public interface PlayerContract {

    /**
     * Interface fields are implicitly static and final, so this holder is reachable as
     * PlayerContract.EXTRAS.
     */
    PlayerExtras EXTRAS = PlayerExtras.INSTANCE;

    public static final class PlayerExtras {
        static final PlayerExtras INSTANCE = new PlayerExtras();
        /**
         * The item type value of a live event; a video is 1.
         */
        private static int eventType = 2;
        private static String itemIdKey = "item_id";
        private static String itemTypeKey = "item_type";

        private PlayerExtras() {
        }

        public final int getEventType() {
            return eventType;
        }

        public final String getItemIdKey() {
            return itemIdKey;
        }

        public final String getItemTypeKey() {
            return itemTypeKey;
        }
    }

    public interface View {
        void addComment(Comment comment);

        void setupChatBox();

        void showComments(ArrayList<Comment> comments);

        void setupCommentBox();

        void setupControls(int contentType);

        void showNotStarted();

        void showMessage(Message message);

        void showRelatedVideos(ArrayList<Video> videos);

        /**
         * The boxed counts and flag may be null, unlike showNotification, which takes plain ints.
         */
        void showStreamInfo(String title, String description, Integer likeCount, Integer viewCount, Boolean liked, int contentType);

        void startPlayback(String link);

        void showNotification(String title, String thumbnail, int id, int contentType);
    }

    /**
     * Typed on the view it attaches, like the search contracts.
     */
    public interface Presenter<V> extends BasePresenter<V> {
    }
}
