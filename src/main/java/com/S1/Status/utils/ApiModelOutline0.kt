/*
 * Gathers thin top-level wrappers that each forward their arguments unchanged to one Android
 * platform or Material component call, alongside empty functions; no state is shared, so the calls
 * need no particular order.
 */
package com.S1.Status.utils

import android.content.res.loader.ResourcesLoader
import android.media.AudioRouting
import android.media.MediaCodecInfo
import android.view.ViewStructure
import android.view.autofill.AutofillId
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout
import java.nio.file.FileSystemException

public inline fun createResourcesLoader(): ResourcesLoader = ResourcesLoader()

/**
 * The cast is unchecked at compile time, so a receiver that does not implement the listener
 * interface throws ClassCastException at the call site.
 */
public inline fun Any.asRoutingChangedListener(): AudioRouting.OnRoutingChangedListener = this as AudioRouting.OnRoutingChangedListener

public inline fun createPerformancePoint(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint = MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)

public inline fun getAutofillId(layout: TextInputLayout): AutofillId = layout.getAutofillId()

/**
 * Only builds the exception; callers must throw it themselves.
 */
public inline fun createFileSystemException(message: String): FileSystemException = FileSystemException(message)

public fun noOp() {}

public inline fun setKeyboardNavigationCluster(layout: AppBarLayout, value: Boolean) = layout.setKeyboardNavigationCluster(value)

/**
 * viewFor is passed straight through as the layout method's second argument.
 */
public inline fun provideAutofillStructure(layout: TextInputLayout, structure: ViewStructure, viewFor: Int) = layout.onProvideAutofillStructure(structure, viewFor)

public fun noOpSecond() {}

public inline fun provideAutofillVirtualStructure(layout: TextInputLayout, structure: ViewStructure, viewFor: Int) = layout.onProvideAutofillVirtualStructure(structure, viewFor)

public fun noOpThird() {}

public fun noOpFourth() {}
