package com.brasatia.photos.util;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * The Tag Manager container that NetworkManager loaded last.
 */
public class AppContainer {
    public static ContainerHolder containerHolder;
}
