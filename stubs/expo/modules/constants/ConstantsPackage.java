package expo.modules.constants;

/** Stand-in for Expo's expo-constants package (Expo is served only as npm packages): only what ExpoPackages uses. */
public class ConstantsPackage extends expo.modules.core.BasePackage {
}
