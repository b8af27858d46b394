package app.event;

import com.cylalin.forum.MyApplication;
import com.cylalin.forum.base.module.QfModuleAdapter;

/**
 * Tells the bus a reply was deleted, so the screen showing it can drop the reply.
 */
public class PaiReplyDeleteHelper {

    public static void notifyReplyDeleted(int forumId, int replyId, QfModuleAdapter<?, ?> adapter) {
        MyApplication.getBus().post(new Event(replyId));
    }

    public static class Event {
        private final int replyId;

        public Event(int replyId) {
            this.replyId = replyId;
        }

        public int getReplyId() {
            return replyId;
        }
    }
}
