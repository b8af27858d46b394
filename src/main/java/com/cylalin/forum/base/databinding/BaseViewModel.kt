/*
 * AndroidViewModel base, and the fallback ViewModel type for the binding base classes.
 */
package com.cylalin.forum.base.databinding

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application)
