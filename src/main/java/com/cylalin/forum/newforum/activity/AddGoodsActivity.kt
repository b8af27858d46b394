/*
 * Shows a searchable, pageable list of goods, lets the user pick some, and hands the picks back
 * through a callback before closing. navToActivity stores the callback and the already-chosen list
 * in static companion fields, which the new instance reads in initView. The initial load, every
 * edit of the search box, and every pull-refresh or load-more all go through getData. That call
 * fills the list from the search reply. The adapter reports each selection change so the counter
 * can be redrawn. Confirm rewrites the selected items, passes them to the stored callback and
 * finishes.
 */
package com.cylalin.forum.newforum.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.cylalin.forum.R
import com.cylalin.forum.base.BaseActivity
import com.cylalin.forum.base.retrofit.BaseEntity
import com.cylalin.forum.base.retrofit.QfCallback
import com.cylalin.forum.entity.live.LiveGoodsEntity
import com.cylalin.forum.newforum.adapter.AddGoodsAdapter
import com.cylalin.forum.newforum.callback.GetDataListener
import com.cylalin.forum.newforum.entity.ForumItemEntity
import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView
import forum.api.ForumApi
import kotlinx.android.synthetic.main.activity_add_goods.*
import app.framework.net.RetrofitUtils
import retrofit2.Call
import java.net.URLEncoder

class AddGoodsActivity : BaseActivity(), View.OnClickListener {
    private lateinit var addGoodsAdapter: AddGoodsAdapter
    /**
     * Starts empty, so the first load in init searches with an empty keyword.
     */
    private var keyWord: String = ""

    /**
     * These fields are static, so a later navToActivity call replaces the callback and
     * preselection seen by any instance still open.
     */
    companion object Instance {
        @JvmField
        var callBack: GetDataListener<List<ForumItemEntity>>? = null

        @JvmField
        var hasChooseList: List<LiveGoodsEntity>? = null

        @JvmStatic
        fun navToActivity(context: Context, hasChooseList: List<LiveGoodsEntity>?, callBack: GetDataListener<List<ForumItemEntity>>?) {
            val intent = Intent(context, AddGoodsActivity::class.java)
            // Both fields are assigned before startActivity so they are already set when the new
            // instance builds its adapter.
            this.callBack = callBack
            this.hasChooseList = hasChooseList
            context.startActivity(intent)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_add_goods)
        setSlideBack()
        initView()
        initListeners()
        mLoadingView.showLoading()
        getData()
    }

    private fun getData() {
        // The keyword is URL-encoded as UTF-8, and the page number comes from the list view. A
        // reply for an older keyword than the box now holds is dropped.
        val word = keyWord
        val api = RetrofitUtils.getInstance().create(ForumApi::class.java).searchGoods(URLEncoder.encode(keyWord, "UTF-8"), rlv_goods.getmPage())
        api.enqueue(object : QfCallback<BaseEntity<List<ForumItemEntity>?>>() {
            override fun onSuc(response: BaseEntity<List<ForumItemEntity>?>?) {
                // The keyword is captured before the request is sent. For example, if the reply
                // for "a" arrives after the box already holds "ab", that reply is ignored.
                if (word != keyWord) return
                // Any exception while updating the list or loading view is printed and swallowed,
                // leaving the loading view as it was.
                try {
                    if (response != null && response.data != null) {
                        rlv_goods.setDataList(response.data)
                        mLoadingView.showContent()
                    } else {
                        mLoadingView.showEmpty()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onAfter() {
            }

            override fun onFail(call: Call<BaseEntity<List<ForumItemEntity>?>>?, e: Throwable?, httpCode: Int) {
                mLoadingView.showError(httpCode)
            }

            override fun onOtherRet(response: BaseEntity<List<ForumItemEntity>?>?, ret: Int) {
                mLoadingView.showError(ret)
            }
        })
    }

    private fun initListeners() {
        tv_finish?.setOnClickListener(this)
        tv_confirm?.setOnClickListener(this)
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Null and empty text both give an empty keyword.
                keyWord = if (s?.isNotEmpty() == true) {
                    s.toString()
                } else {
                    ""
                }
                // Every edit fires a new search immediately, including the edit that clears the
                // box, which searches with an empty keyword. A new search starts at page 1.
                rlv_goods.setmPage(1)
                getData()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun initView() {
        addGoodsAdapter = AddGoodsAdapter(hasChooseList, R.layout.item_newforum_goods, arrayListOf(), object : AddGoodsAdapter.GoodsSelectListener {
            @SuppressLint("SetTextI18n")
            override fun goodsSelect(goodsEntitities: List<ForumItemEntity>) {
                // The count comes from the adapter's current selection, not from the argument.
                // Three picked goods show "3/10".
                tv_choose_num?.text = "${addGoodsAdapter.getSelectedGoods().size}/10"
            }
        })

        rlv_goods.bindAdapter(addGoodsAdapter, object : PullRefreshRecycleView.OnRefreshListener {
            // Refresh and load-more both ignore the page argument, because getData reads the page
            // from rlv_goods itself.
            override fun refrishOrLoadMore(type: Int, page: Int) {
                getData()
            }
        }).setLoadMoreEnabled(true).setmPageSize(1)
    }

    override fun setAppTheme() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                val selectedGoods = addGoodsAdapter.getSelectedGoods()
                // Each selected item is changed in place. Its id is copied into target_id before
                // id is overwritten with "0", so swapping these two steps would lose the id.
                for (goods in selectedGoods) {
                    goods.type = 4
                    goods.target_id = goods.id
                    goods.id = "0"
                }
                // With no callback registered, the selection is dropped and the screen still
                // closes.
                callBack?.getData(selectedGoods)
                finish()
            }
            R.id.tv_finish -> {
                // Leaves exactly like the back button, without calling the callback.
                onBackPressed()
            }
        }
    }
}
