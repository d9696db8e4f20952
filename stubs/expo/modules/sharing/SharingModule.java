package expo.modules.sharing;

/** Stand-in for Expo's expo-sharing module (Expo is served only as npm packages): only what ExpoPackages uses. */
public class SharingModule extends expo.modules.kotlin.modules.Module {
}
