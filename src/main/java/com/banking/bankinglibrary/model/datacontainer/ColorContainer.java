package com.banking.bankinglibrary.model.datacontainer;

/** How the bank's branding looks: light assets (the light theme) and a shadow under the header. */
public class ColorContainer {
    private static ColorContainer instance;

    private boolean assetIsLight = true;
    private boolean hasShadow = true;

    public static synchronized ColorContainer getInstance() {
        if (instance == null) {
            instance = new ColorContainer();
        }
        return instance;
    }

    public boolean assetIsLight() {
        return assetIsLight;
    }

    public boolean getHasShadow() {
        return hasShadow;
    }
}
