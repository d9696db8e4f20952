// Stand-in for react-native-screens' ScreenFragment: that library comes only as source for an app's
// own Gradle build, and no registry serves it built. Its native screens are made by the JS runtime,
// which can't run here; the app only tells its fragments apart by this type.
package com.swmansion.rnscreens

import androidx.fragment.app.Fragment

/** The fragment that holds one React Native screen. */
open class ScreenFragment : Fragment()
