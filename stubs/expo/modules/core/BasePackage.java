package expo.modules.core;

/** Stand-in for Expo's core package (expo-modules-core) (Expo is served only as npm packages): only what ExpoPackages uses. */
public class BasePackage implements expo.modules.core.interfaces.Package {
}
