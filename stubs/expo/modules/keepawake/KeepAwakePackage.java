package expo.modules.keepawake;

/** Stand-in for Expo's expo-keep-awake package (Expo is served only as npm packages): only what ExpoPackages uses. */
public class KeepAwakePackage extends expo.modules.core.BasePackage {
}
