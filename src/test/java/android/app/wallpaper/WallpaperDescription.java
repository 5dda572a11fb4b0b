/*
 * Test stand-in: an empty SDK 36 class that Robolectric's wallpaper shadow names and SDK 35
 * lacks; without it WallpaperManager.getInstance fails and MainActivity cannot start.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
