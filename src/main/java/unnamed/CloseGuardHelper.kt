/*
 * Reaches the platform class dalvik.system.CloseGuard through reflection so callers can track an
 * unclosed resource where that class exists. create looks up get, open and warnIfOpen together.
 * open returns a guard object that the caller keeps and later hands to warnIfOpen.
 */
package unnamed

import java.lang.reflect.Method

class CloseGuardHelper(val getMethod: Method?,
                       val openMethod: Method?,
                       val warnIfOpenMethod: Method?) {

  fun open(closer: String): Any? {
    return if (getMethod == null) {
      null
    } else try {
      val closeGuardExercise = getMethod.invoke(null)
      openMethod!!.invoke(closeGuardExercise, closer)
      closeGuardExercise
    } catch (e: Exception) {
      null
    }
  }

  fun warnIfOpen(guardObj: Any?): Boolean {
    return if (guardObj == null) {
      false
    } else try {
      warnIfOpenMethod!!.invoke(guardObj)
      true
    } catch (e: Exception) {
      false
    }
  }

  companion object CloseGuardFactory {

    fun create(): CloseGuardHelper {
      var getMethod: Method?
      var openMethod: Method?
      var warnIfOpenMethod: Method?

      try {
        val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
        getMethod = closeGuardClass.getMethod("get")
        openMethod = closeGuardClass.getMethod("open", String::class.java)
        warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
      } catch (ignored: Exception) {
        getMethod = null
        openMethod = null
        warnIfOpenMethod = null
      }

      return CloseGuardHelper(getMethod, openMethod, warnIfOpenMethod)
    }
  }
}
