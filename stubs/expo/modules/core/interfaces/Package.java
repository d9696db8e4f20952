package expo.modules.core.interfaces;

/** Stand-in for Expo's package interface, which each module package implements (Expo is served only as npm packages): only what ExpoPackages uses. */
public interface Package {
}
