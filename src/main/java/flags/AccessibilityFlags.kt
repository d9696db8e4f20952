package flags

import com.banking.bankinglibrary.utils.AccessibilityUtils
import security.DeviceInfo

/** Whether the device's accessibility services are on (the screens then show more placeholders). */
object AccessibilityFlags {
    @JvmStatic
    fun isEnabled(): Boolean = AccessibilityUtils.isAccessibilityEnabled(DeviceInfo.getAppContext())
}
