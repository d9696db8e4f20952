package expo.modules.kotlin;

/** Stand-in for Expo's ModulesProvider, through which Expo finds the app's module classes (Expo is served only as npm packages): only what ExpoPackages uses. */
public interface ModulesProvider {
    java.util.List<Class<? extends expo.modules.kotlin.modules.Module>> getModulesList();
}
