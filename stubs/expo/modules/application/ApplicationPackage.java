package expo.modules.application;

/** Stand-in for Expo's expo-application package (Expo is served only as npm packages): only what ExpoPackages uses. */
public class ApplicationPackage extends expo.modules.core.BasePackage {
}
