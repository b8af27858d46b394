package app.event.pai

/**
 * Asks the reply screen to start a reply to reply replyId by userName.
 */
class PaiReplyEvent {
    var replyId = 0
    var forumId = 0
    var userName: String? = null
}
