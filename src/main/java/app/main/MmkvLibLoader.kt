/*
 * Lets MMKV load its native libraries through ReLinker, using the given context.
 */
package app.main

import android.content.Context
import com.getkeepsafe.relinker.ReLinker
import com.tencent.mmkv.MMKV

class MmkvLibLoader(private val context: Context) : MMKV.LibLoader {

  override fun loadLibrary(libName: String) {
    ReLinker.loadLibrary(context, libName)
  }
}
