/*
 * Two public static flags that are not final, so any code can change them.
 */
package com.soltazo.music;

/**
 * Build switches: ads are shown in the free version; nothing here buys the pro version.
 */
public class AppConfig {
    public static boolean adsEnabled = true;
    public static boolean isProVersion = false;
}
