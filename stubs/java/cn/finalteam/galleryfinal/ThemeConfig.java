// Stand-in for GalleryFinal's theme (cn.finalteam.galleryfinal), written for this project.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig DEFAULT = new ThemeConfig();
}
