/*
 * Lists the Expo packages and module classes the app registers, shared between a static accessor
 * and the ModulesProvider callback. Both read fixed lists in the nested Lists class, built once
 * when that class is first used, so every caller gets the same instances.
 */
package expo.modules;

import expo.modules.adapters.react.ReactAdapterPackage;
import expo.modules.application.ApplicationPackage;
import expo.modules.constants.ConstantsModule;
import expo.modules.constants.ConstantsPackage;
import expo.modules.core.BasePackage;
import expo.modules.filesystem.FileSystemPackage;
import expo.modules.font.FontLoaderPackage;
import expo.modules.keepawake.KeepAwakePackage;
import expo.modules.kotlin.ModulesProvider;
import expo.modules.kotlin.modules.Module;
import expo.modules.print.PrintPackage;
import expo.modules.sharing.SharingModule;

import java.util.Arrays;
import java.util.List;

import expo.modules.core.interfaces.Package;

public class ExpoPackages implements ModulesProvider {
  public static List<Package> getPackageList() {
    return Lists.packages;
  }

  @Override
  public List<Class<? extends Module>> getModulesList() {
    return Lists.modules;
  }

  public static class Lists {
    /**
     * Arrays.asList gives fixed-size lists, so adding or removing entries at runtime throws
     * UnsupportedOperationException.
     */
    public static final List<Package> packages = Arrays.asList(
        (Package) new ReactAdapterPackage(),
        (Package) new ApplicationPackage(),
        (Package) new ConstantsPackage(),
        (Package) new BasePackage(),
        (Package) new FileSystemPackage(),
        (Package) new FontLoaderPackage(),
        (Package) new KeepAwakePackage(),
        (Package) new PrintPackage()
    );

    /**
     * Classes rather than instances are listed here, unlike the package list above.
     */
    public static final List<Class<? extends Module>> modules = Arrays.asList(
        ConstantsModule.class,
        SharingModule.class
    );
  }
}
