package expo.modules.print;

/** Stand-in for Expo's expo-print package (Expo is served only as npm packages): only what ExpoPackages uses. */
public class PrintPackage extends expo.modules.core.BasePackage {
}
