package app.share.callback

/**
 * What the share dialog reports; the Int arguments are the position of the clicked item.
 */
interface ShareCallback {

    fun onSinaSuccess()

    fun onSinaError()

    fun onWechatSuccess()

    fun onWechatError()

    fun onWechatFriendsSuccess(position: Int)

    fun onWechatFriendsError()

    fun onCopyLinkSuccess()

    fun onCopyLinkError()

    fun onManage(position: Int)

    fun onShareResult(position: Int)
}
