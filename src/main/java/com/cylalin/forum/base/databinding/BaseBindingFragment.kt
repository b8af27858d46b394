/*
 * Fragment base that inflates its root view through data binding and gets a ViewModel from the
 * subclass's second type argument. It binds that ViewModel under the subclass's variable id, with
 * the view's lifecycle as owner.
 */
package com.cylalin.forum.base.databinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import com.cylalin.forum.base.BaseFragment
import java.lang.reflect.ParameterizedType

abstract class BaseBindingFragment<V : ViewDataBinding, VM : BaseViewModel> : BaseFragment() {

    var variableId = 0

    lateinit var binding: V

    lateinit var viewModel: VM

    abstract fun initVariableId(): Int

    fun initDataBinding() {
        viewModel = initViewModel()
        binding.setVariable(variableId, viewModel)
        // With viewLifecycleOwner, bound LiveData stops updating once the view is destroyed, even
        // while the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    fun initViewModel(): VM {
        // Sets variableId, which initDataBinding reads right after this returns.
        variableId = initVariableId()
        var modelClass: Class<BaseViewModel>
        val type = javaClass.genericSuperclass
        // The second type argument of the concrete subclass is the ViewModel class
        modelClass = if (type is ParameterizedType) {
            (type.actualTypeArguments[1]) as Class<BaseViewModel>
        } else {
            BaseViewModel::class.java
        }
        return ViewModelProviders.of(this)[modelClass] as VM
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reset on every view creation, including when a fragment's view is recreated.
        isLazyLoaded = false
        val createView = super.onCreateView(inflater, container, savedInstanceState)
        // Needs the binding assigned in createRootView, so it runs after super.onCreateView.
        initDataBinding()
        return createView
    }

    override fun createRootView(inflater: LayoutInflater, container: ViewGroup): View? {
        // The root is not attached here; the caller receives it as the fragment's view.
        binding = DataBindingUtil.inflate(layoutInflater, getLayoutId(), container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
