/*
 * Builds and shows a share sheet anchored to the bottom of the screen, with two horizontal rows.
 * ShareDialogAdapter fills one row from a ShareEntity, and the other row shows action items that
 * the nested Builder assembles from its boolean flags and its from mode. Both adapters get the
 * dialog's Handler, and each message they post is routed by its what code to the matching
 * ShareCallback method before the dialog dismisses itself. The dialog keeps its Builder, so later
 * calls such as setHideSharePlat or updateRemarkName rebuild the Builder's item list in place. An
 * ad slot is filled from the configured pages whenever any exist, and the hide flags must be set
 * before showShare because they are read only at show time.
 */
package app.share.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cylalin.forum.R
import com.cylalin.forum.entity.CusShareEntity
import com.cylalin.forum.entity.webview.LocalShareEntity
import com.cylalin.forum.entity.webview.ShareEntity
import com.cylalin.forum.wedgit.share.adapter.CusShareManagerAdapter
import com.cylalin.forum.wedgit.share.adapter.ShareDialogAdapter

import app.util.AdHelper
import app.util.BaseSettingUtils
import app.core.DisplayUtils
import app.util.ShareUtil
import app.share.callback.ShareCallback

import java.util.ArrayList
import java.util.Random

/**
 * Desc： 分享弹框
 */
class ShareDialog private constructor(builder: Builder) : Dialog(builder.context, R.style.DialogTheme) {

    private val context: Context
    private val shareRecyclerView: RecyclerView
    private val forumRecyclerView: RecyclerView
    private val cancelButton: Button
    /**
     * Ad slot, kept hidden unless BaseSettingUtils supplies at least one page.
     */
    private val container: FrameLayout//广告容器
    private val shareAdapter: ShareDialogAdapter
    private val cusShareAdapter: CusShareManagerAdapter
    /**
     * Receives the results routed by handler; while it is null, messages are dropped but the
     * dialog still dismisses.
     */
    private var callBack: ShareCallback? = null

    /**
     * Each adapter is given this reference at construction, so assigning a new Handler afterwards
     * does not reach them.
     */
    var handler: Handler

    /**
     * Both hide flags are forwarded to shareAdapter only inside showShareDialog, so they must be
     * set before that call to take effect.
     */
    private var hideOpenInBrowser: Boolean = false
    /**
     * Retained so that later updates can clear and refill its shareItems list after the dialog
     * exists.
     */
    private val builder: Builder
    private var hideSharePlat: Boolean = false
    /**
     * Chooses which ad page each showShareDialog call loads.
     */
    private val random = Random()

    init {
        this.builder = builder
        // Maps each message's what code to one ShareCallback method; codes 7, 12 and 13 also pass
        // arg1 through, so a message with what 7 and arg1 2 becomes onManage(2).
        handler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                when (msg.what) {
                    1 -> if (callBack != null) {
                        callBack!!.onSinaSuccess()
                    }
                    4 -> if (callBack != null) {
                        callBack!!.onCopyLinkSuccess()
                    }
                    7 ->                 //管理操作
                        if (callBack != null) {
                            callBack!!.onManage(msg.arg1)
                        }
                    // Code 999 has no callback of its own and relies on the shared dismiss after
                    // the when block.
                    999 ->                 //dismiss弹框
                        this@ShareDialog.dismiss()
                    10 -> if (callBack != null) {
                        callBack!!.onCopyLinkError()
                    }
                    11 -> if (callBack != null) {
                        callBack!!.onWechatSuccess()
                    }
                    12 -> if (callBack != null) {
                        callBack!!.onShareResult(msg.arg1)
                    }
                    13 -> if (callBack != null) {
                        callBack!!.onWechatFriendsSuccess(msg.arg1)
                    }
                    14 -> if (callBack != null) {
                        callBack!!.onWechatFriendsError()
                    }
                    15 -> if (callBack != null) {
                        callBack!!.onSinaError()
                    }
                    16 -> if (callBack != null) {
                        callBack!!.onWechatError()
                    }
                    else -> {
                    }
                }
                // Runs after every code, unknown ones included, so any message from either adapter
                // closes the sheet.
                this@ShareDialog.dismiss()
                // Returning false lets the Handler go on to its own handleMessage, which does
                // nothing on a plain Handler.
                return false
            }
        })
        context = builder.context
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_forum_share, null)
        setContentView(view)
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimBottom)
            // The sheet spans the full screen width, takes its height from its content, and sits
            // at the bottom with the AnimBottom animation style.
            window.setLayout(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setCanceledOnTouchOutside(true)
        shareRecyclerView = view.findViewById(R.id.share_recyclerView)
        forumRecyclerView = view.findViewById(R.id.forum_recyclerView)
        cancelButton = view.findViewById(R.id.btn_cancel)
        container = view.findViewById(R.id.fl_container)

        // Hidden by default; the ad block below shows it only when pages exist.
        container.visibility = View.GONE
        shareAdapter = ShareDialogAdapter(context, handler)
        shareRecyclerView.adapter = shareAdapter
        shareRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        shareRecyclerView.itemAnimator = DefaultItemAnimator()

        // Seeded with the Builder's current items, so build() must fill the list before it calls
        // this constructor.
        cusShareAdapter = CusShareManagerAdapter(context, handler, builder.getShareItems())
        forumRecyclerView.adapter = cusShareAdapter
        forumRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        forumRecyclerView.itemAnimator = DefaultItemAnimator()

        // Dismisses without posting any handler message, so no callback fires on cancel.
        cancelButton.setOnClickListener { dismiss() }

        // Construction always loads the first page; showShareDialog later picks a random page and
        // loads the slot again.
        val pages = BaseSettingUtils.getInstance().pages
        if (pages != null) {
            if (pages.size > 0) {
                container.visibility = View.VISIBLE
                //先只取一个广告位
                AdHelper.showAd(context, container, "3", pages[0], true, 9f)
            }
        }
    }


    /**
     * Replaces the Builder's list reference, then hands that same list to the adapter; passing
     * null leaves the Builder with no list at all.
     */
    fun updateShareItems(items: MutableList<CusShareEntity>?) {
        builder.withShareItems(items)
        cusShareAdapter.setData(this.builder.getShareItems())
    }

    fun setHideOpenInBrowser(hideOpenInBrowser: Boolean) {
        this.hideOpenInBrowser = hideOpenInBrowser
    }

    /**
     * Hiding the platform row also turns copy off, and the Builder list is then rebuilt to hold
     * only copy and refresh, discarding every other item. With hiding on and hasRefresh false the
     * list ends up empty. The adapter is not notified here; the next showShareDialog call runs
     * notifyDataSetChanged.
     */
    fun setHideSharePlat(hideSharePlat: Boolean) {
        this.hideSharePlat = hideSharePlat
        if (hideSharePlat) {
            builder.setHasCopy(false)
        } else {
            builder.setHasCopy(true)
        }
        builder.addCopyRefreshItems()
    }

    /**
     * Can be swapped at any time, because each message reads the current value when it is handled.
     */
    fun setCallBack(callBack: ShareCallback?) {
        this.callBack = callBack
    }

    /**
     * Rebuilds the list through applyDefaultItems whatever from mode built the dialog, so a custom
     * or copy-refresh list is replaced by the default set.
     */
    fun updateRemarkName(hasRemark: Boolean) {
        builder.setHasRemarkName(hasRemark)
        builder.applyDefaultItems()
    }

    /**
     * 绑定webview
     *
     * @param webView
     */
    fun bindWebView(webView: WebView?) {
        cusShareAdapter.bindWebView(webView)
    }

    /**
     * 设置分享信息
     *
     * @param shareEntity
     */
    fun showShare(shareEntity: ShareEntity, bitmap: Bitmap?) {
        // Wraps the entity's URL and share word into a LocalShareEntity for the action row.
        val webviewUrl = shareEntity.webviewUrl
        val shareWord = shareEntity.shareWord
        showShareDialog(shareEntity, LocalShareEntity(webviewUrl, shareWord), bitmap)
    }

    /**
     * 设置分享信息并显示弹框
     *
     * @param shareEntity
     */
    fun showShareDialog(shareEntity: ShareEntity?, localShareEntity: LocalShareEntity?, bitmap: Bitmap?) {
        // Each call picks a random page: with three pages, nextInt(3) yields 0, 1 or 2, and the
        // chosen page is loaded into the container.
        val pages = BaseSettingUtils.getInstance().pages
        if (pages != null) {
            if (pages.size > 0) {
                container.visibility = View.VISIBLE
                //先只取一个广告位
                val i = random.nextInt(pages.size)
                AdHelper.showAd(context, container, "3", pages[i], true, 9f)
            }
        }

        // The hide flags are read here, at show time.
        shareAdapter.updateShare(shareEntity, bitmap, hideOpenInBrowser, hideSharePlat)
        cusShareAdapter.addLocalShareEntity(localShareEntity)

        // Refreshes the action row so it picks up any in-place rebuilds of the Builder list made
        // since construction.
        cusShareAdapter.notifyDataSetChanged()
        // Shows the sheet only when the context resolves to an activity that is not finishing;
        // otherwise the adapters are updated but nothing appears.
        if (ShareUtil.findActivity(getContext()) != null) {
            val activity = ShareUtil.findActivity(getContext())
            if (!activity!!.isFinishing) {
                show()
            }
        }

    }

    /**
     * Collects flags and a from mode, and build() then turns them into the action item list and
     * constructs the dialog. The list starts empty, and every build path except from 8 clears and
     * refills it, so items supplied through withShareItems survive only for from 8.
     */
    class Builder
    (val context: Context, private val from: Int) {
        // Nullable: when it is set to null, every ?. add and clear call is skipped and no list
        // exists.
        private var shareItems: MutableList<CusShareEntity>? = null

        private var hasReport: Boolean = false
        private var hasSavePhoto: Boolean = false
        private var hasViewMaster: Boolean = false
        private var hasManage: Boolean = false
        private var hasDelete: Boolean = false
        private var hasEdit: Boolean = false
        private var hasAddSharePacket: Boolean = false//分享红包
        private var hasPacketRecord: Boolean = false//红包记录
        private var hasCollect: Boolean = false
        // Readable from outside but changed only through withHasRemarkName or setHasRemarkName.
        var hasRemarkName: Boolean = false
            private set
        /**
         * true表示 是屏蔽用户黑名单
         */
        private var hasBlackList: Boolean = false
        var hasCopy: Boolean = false
            private set
        private var hasRefresh: Boolean = false
        private var hasOrder: Boolean = false
        private var hasJumpPage: Boolean = false

        init {
            shareItems = ArrayList<CusShareEntity>()
        }

        private fun buildDefault(): ShareDialog {
            applyDefaultItems()
            return ShareDialog(this)
        }

        // Used for from 0. The hasManage, hasDelete, hasEdit, hasAddSharePacket and
        // hasPacketRecord flags gate their own items, and after them collect, view_master,
        // jump_page, report, order, copy and refresh are always appended in that order. With only
        // hasDelete set, the list is delete followed by those seven.
        private fun buildCustomList(): ShareDialog {
            shareItems?.clear()

            if (hasManage) {
                shareItems?.add(createShareEntity("manage"))
            }

            if (hasDelete) {
                shareItems?.add(createShareEntity("delete"))
            }

            if (hasEdit) {
                shareItems?.add(createShareEntity("edit"))
            }

            if (hasAddSharePacket) {
                shareItems?.add(createShareEntity("add_share_packet"))
            }

            if (hasPacketRecord) {
                shareItems?.add(createShareEntity("packet_record"))
            }


            shareItems?.add(createShareEntity("collect"))


            shareItems?.add(createShareEntity("view_master"))


            shareItems?.add(createShareEntity("jump_page"))



            shareItems?.add(createShareEntity("report"))
            shareItems?.add(createShareEntity("order"))

            shareItems?.add(createShareEntity("copy"))


            shareItems?.add(createShareEntity("refresh"))


            return ShareDialog(this)
        }

        private fun buildCopyRefresh(): ShareDialog {
            addCopyRefreshItems()
            return ShareDialog(this)
        }

        // Maps a type key to an entity with its display label, and order and blacklist get an
        // empty label. A key that is not listed leaves shareEntity unassigned, so the return
        // throws UninitializedPropertyAccessException.
        private fun createShareEntity(shareType: String): CusShareEntity {
            lateinit var shareEntity: CusShareEntity
            when (shareType) {
                "manage"//管理操作
                -> shareEntity = CusShareEntity("manage", "管理操作", null, null)
                "delete"//删除
                -> shareEntity = CusShareEntity("delete", "删除", null, null)
                "edit"//编辑
                -> shareEntity = CusShareEntity("edit", "编辑", null, null)
                "add_share_packet"//加分享红包
                -> shareEntity = CusShareEntity("add_share_packet", "加分享红包", null, null)
                "packet_record"//红包记录
                -> shareEntity = CusShareEntity("packet_record", "红包记录", null, null)
                "collect"//收藏
                -> shareEntity = CusShareEntity("collect", "收藏", null, null)
                "view_master"//只看楼主
                -> shareEntity = CusShareEntity("view_master", "只看楼主", null, null)
                "jump_page"//跳页
                -> shareEntity = CusShareEntity("jump_page", "跳页", null, null)
                "report"//举报
                -> shareEntity = CusShareEntity("report", "举报", null, null)
                "remark_name"//设置备注名
                -> shareEntity = CusShareEntity("remark_name", "设置备注名", null, null)
                "save_photo"//保存相册
                -> shareEntity = CusShareEntity("save_photo", "保存至相册", null, null)
                "copy"//复制
                -> shareEntity = CusShareEntity("copy", "复制", null, null)
                "refresh"//刷新
                -> shareEntity = CusShareEntity("refresh", "刷新", null, null)
                "order"
                -> shareEntity = CusShareEntity("order", "", null, null)
                "blacklist"
                -> shareEntity = CusShareEntity("blacklist", "", null, null)
            }
            return shareEntity
        }

        fun withHasReport(hasReport: Boolean): Builder {
            this.hasReport = hasReport
            return this
        }

        fun withHasSavePhoto(hasSavePhoto: Boolean): Builder {
            this.hasSavePhoto = hasSavePhoto
            return this
        }

        fun withHasViewMaster(hasViewMaster: Boolean): Builder {
            this.hasViewMaster = hasViewMaster
            return this
        }

        fun withHasManage(manager: Boolean): Builder {
            hasManage = manager
            return this
        }

        // from selects the list: 3 gives copy and refresh only, 8 keeps shareItems as given, 0
        // gives the custom list, and any other value gives the flag-driven default.
        fun build(): ShareDialog {
            when (from) {
                3 ->                 //复制刷新
                    return buildCopyRefresh()
                8 ->
                    return ShareDialog(this)
                0 ->
                    //自定义内容
                    return buildCustomList()
                else ->
                    //默认
                    return buildDefault()
            }
        }

        // Returns the live list rather than a copy, so later in-place rebuilds change what earlier
        // callers hold.
        fun getShareItems(): List<CusShareEntity>? {
            return shareItems
        }

        fun setShareItems(shareItems: MutableList<CusShareEntity>?) {
            this.shareItems = shareItems
        }

        // The default order is manage, delete, add_share_packet, packet_record, collect,
        // save_photo, remark_name, report, copy, refresh, blacklist, and only copy is
        // unconditional. With no flags set, the list holds just copy.
        fun applyDefaultItems() {
            shareItems?.clear()

            if (hasManage) {
                shareItems?.add(createShareEntity("manage"))
            }
            if (hasDelete) {
                shareItems?.add(createShareEntity("delete"))
            }
            if (hasAddSharePacket) {
                shareItems?.add(createShareEntity("add_share_packet"))
            }
            if (hasPacketRecord) {
                shareItems?.add(createShareEntity("packet_record"))
            }
            if (hasCollect) {
                shareItems?.add(createShareEntity("collect"))
            }
            if (hasSavePhoto) {
                shareItems?.add(createShareEntity("save_photo"))
            }

            if (hasRemarkName) {
                shareItems?.add(createShareEntity("remark_name"))
            }
            if (hasReport) {
                shareItems?.add(createShareEntity("report"))
            }
            shareItems?.add(createShareEntity("copy"))
            if (hasRefresh) {
                shareItems?.add(createShareEntity("refresh"))
            }
            if (hasBlackList) {
                //屏蔽黑名单
                shareItems?.add(createShareEntity("blacklist"))
            }
        }

        // Creates the entities directly rather than through createShareEntity, using the same keys
        // and labels; with both flags off the list ends up empty.
        fun addCopyRefreshItems() {
            shareItems?.clear()

            if (hasCopy) {
                val copyEntity = CusShareEntity("copy", "复制", null, null)

                shareItems?.add(copyEntity)
            }
            if (hasRefresh) {
                val refreshEntity = CusShareEntity("refresh", "刷新", null, null)

                shareItems?.add(refreshEntity)
            }
        }

        // Stores the caller's own list, so any build path other than from 8 clears and refills the
        // caller's list too.
        fun withShareItems(shareItems: MutableList<CusShareEntity>?): Builder {
            this.shareItems = shareItems
            return this
        }

        fun withHasAddSharePacket(hasAddSharePacket: Boolean): Builder {
            this.hasAddSharePacket = hasAddSharePacket
            return this
        }

        fun withHasBlackList(hasBlackList: Boolean): Builder {
            this.hasBlackList = hasBlackList
            return this
        }

        fun withHasCollect(hasCollect: Boolean): Builder {
            this.hasCollect = hasCollect
            return this
        }

        fun withHasCopy(hasCopy: Boolean): Builder {
            this.hasCopy = hasCopy
            return this
        }

        // Non-chaining setter that setHideSharePlat uses after the dialog is built.
        fun setHasCopy(hasCopy: Boolean) {
            this.hasCopy = hasCopy
        }

        fun withHasDelete(hasDelete: Boolean): Builder {
            this.hasDelete = hasDelete
            return this
        }

        fun withHasEdit(hasEdit: Boolean): Builder {
            this.hasEdit = hasEdit
            return this
        }

        fun withHasJumpPage(hasJumpPage: Boolean): Builder {
            this.hasJumpPage = hasJumpPage
            return this
        }

        fun withHasOrder(hasOrder: Boolean): Builder {
            this.hasOrder = hasOrder
            return this
        }

        fun withHasPacketRecord(hasPacketRecord: Boolean): Builder {
            this.hasPacketRecord = hasPacketRecord
            return this
        }

        fun withHasRefresh(hasRefresh: Boolean): Builder {
            this.hasRefresh = hasRefresh
            return this
        }

        fun withHasRemarkName(hasRemarkName: Boolean): Builder {
            this.hasRemarkName = hasRemarkName
            return this
        }

        // Non-chaining setter used by updateRemarkName; the change shows in the list only once
        // applyDefaultItems runs again.
        fun setHasRemarkName(hasRemarkName: Boolean) {
            this.hasRemarkName = hasRemarkName
        }
    }

}
