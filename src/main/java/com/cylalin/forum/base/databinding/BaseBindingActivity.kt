/*
 * Activity base that sets the content view through data binding and gets a ViewModel from the
 * subclass's second type argument. It then binds that ViewModel under the subclass's variable id,
 * before subclass data setup runs.
 */
package com.cylalin.forum.base.databinding

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import com.cylalin.forum.base.BaseActivity
import java.lang.reflect.ParameterizedType

abstract class BaseBindingActivity<V : ViewDataBinding, VM : BaseViewModel> : BaseActivity() {

    var viewModelId = 0

    lateinit var binding: V

    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initData, so subclasses can use binding and viewModel there.
        initDataBinding()
        if (!closeSlideBack()) {
            setSlideBack()
        }
        initData(savedInstanceState)
    }

    abstract fun getLayoutId(): Int

    abstract fun initVariableId(): Int

    override fun setAppTheme() {

    }

    override fun init(savedInstanceState: Bundle?) {

    }

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun closeSlideBack(): Boolean

    fun initDataBinding() {
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        // initViewModel also sets viewModelId, so it must come before setVariable.
        viewModel = initViewModel()
        binding.setVariable(viewModelId, viewModel)
        binding.lifecycleOwner = this
    }

    fun initViewModel(): VM {
        viewModelId = initVariableId()
        var modelClass: Class<BaseViewModel>
        val type = javaClass.genericSuperclass
        // The second type argument of the concrete subclass is the ViewModel class
        modelClass = if (type is ParameterizedType) {
            // For Foo : BaseBindingActivity<FooBinding, FooViewModel>, index 1 is FooViewModel.
            // This works only if the direct superclass carries concrete type arguments.
            type.actualTypeArguments[1] as Class<BaseViewModel>
        } else {
            // The fallback yields a plain BaseViewModel, which is then cast to VM.
            BaseViewModel::class.java
        }
        return ViewModelProviders.of(this).get(modelClass) as VM
    }

}
