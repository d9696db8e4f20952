package expo.modules.constants;

/** Stand-in for Expo's expo-constants module (Expo is served only as npm packages): only what ExpoPackages uses. */
public class ConstantsModule extends expo.modules.kotlin.modules.Module {
}
