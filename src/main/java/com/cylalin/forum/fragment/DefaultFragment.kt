/*
 * Provides the column fragment for the default column type, which inflates a fixed layout and
 * otherwise does nothing: it has no empty view, loads nothing, handles no events and ignores skin
 * changes. newInstance stores two strings in the arguments Bundle, and readArguments copies them
 * into fields that nothing else in the class reads.
 */
package com.cylalin.forum.fragment

import android.os.Bundle
import android.view.View
import app.core.common.constant.ColumnConstants
import com.cylalin.forum.R
import com.cylalin.forum.base.BaseColumnFragment
import com.qianfanyun.skinlibrary.bean.config.FloatEntrance
import com.qianfanyun.skinlibrary.bean.config.Module
import kotlin.jvm.JvmStatic

class DefaultFragment : BaseColumnFragment() {
    private var mParam1: String? = null
    private var mParam2: String? = null

    override fun getColumnType(): Int = ColumnConstants.TYPE_DEFAULT

    /**
     * Both fields stay null when no arguments Bundle was set.
     */
    override fun readArguments() {
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_default
    }

    override fun getEmptyView(): View? {
        return null
    }

    override fun onInitData() {}
    override fun initEvents() {}
    override fun onLazyLoad() {}
    override fun onRefresh() {}
    override fun onSkinModuleChanged(module: Module?) {}
    override fun getFloatEntrance(): FloatEntrance? = null
    override fun getPageName(): String = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * The keys must match those read in readArguments, and the Bundle is attached before the
         * fragment is returned.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): DefaultFragment {
            val fragment = DefaultFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
