package expo.modules.filesystem;

/** Stand-in for Expo's expo-file-system package (Expo is served only as npm packages): only what ExpoPackages uses. */
public class FileSystemPackage extends expo.modules.core.BasePackage {
}
