package app.event;

import com.cylalin.forum.MyApplication;
import com.cylalin.forum.base.module.QfModuleAdapter;

/**
 * Tells the bus a reply was deleted, so the screen showing it can drop the reply's module.
 */
public class PaiReplyDeleteHelper {

    public static void notifyReplyDeleted(int forumId, int replyId, QfModuleAdapter<?, ?> adapter) {
        MyApplication.getBus().post(new Event(forumId, replyId, adapter));
    }

    public static class Event {
        private final int forumId;
        private final int replyId;
        private final QfModuleAdapter<?, ?> adapter;

        public Event(int forumId, int replyId, QfModuleAdapter<?, ?> adapter) {
            this.forumId = forumId;
            this.replyId = replyId;
            this.adapter = adapter;
        }

        public int getForumId() {
            return forumId;
        }

        public int getReplyId() {
            return replyId;
        }

        public QfModuleAdapter<?, ?> getAdapter() {
            return adapter;
        }
    }
}
