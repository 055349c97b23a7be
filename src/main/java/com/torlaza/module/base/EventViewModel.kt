/*
 * Holds one mutable LiveData of ApiEvent values that any holder of this ViewModel can post or
 * observe.
 */
package com.torlaza.module.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class EventViewModel(application: Application) : AndroidViewModel(application) {

    val events = MutableLiveData<ApiEvent>()

}
