package expo.modules.kotlin.modules;

/** Stand-in for Expo's Module, the base of a Kotlin Expo module (Expo is served only as npm packages): only what ExpoPackages uses. */
public abstract class Module {
}
