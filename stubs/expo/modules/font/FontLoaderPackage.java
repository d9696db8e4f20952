package expo.modules.font;

/** Stand-in for Expo's expo-font package (Expo is served only as npm packages): only what ExpoPackages uses. */
public class FontLoaderPackage extends expo.modules.core.BasePackage {
}
