/*
 * Activity helpers: the application cast to App under a property and a getter, view models from
 * ViewModelFactory, and a SingleLiveEvent fired without a value.
 */
package com.garvovik.fakir.user.android.utils

import android.app.Activity
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.app.AppCompatActivity
import com.garvovik.fakir.user.android.App

val Activity.app: App
    /**
     * The cast throws if the application isn't App.
     */
    @JvmName("app") get() = application as App

fun Activity.getApp(): App = app

/**
 * The activity's view model of that class, made by the app's ViewModelFactory.
 */
fun <T : ViewModel> AppCompatActivity.obtainViewModel(viewModelClass: Class<T>): T =
        ViewModelProviders.of(this, ViewModelFactory.getInstance(app)).get(viewModelClass)

fun SingleLiveEvent<Void>.dispatch() = call()
