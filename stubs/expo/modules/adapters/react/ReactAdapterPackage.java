package expo.modules.adapters.react;

/** Stand-in for Expo's React Native adapter package (expo-modules-core) (Expo is served only as npm packages): only what ExpoPackages uses. */
public class ReactAdapterPackage extends expo.modules.core.BasePackage {
}
