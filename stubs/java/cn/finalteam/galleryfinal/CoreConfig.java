// Stand-in for GalleryFinal's setup (cn.finalteam.galleryfinal), written for this project.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CoreConfig {
    final Context context;
    private FunctionConfig functionConfig;

    private CoreConfig(Context context) {
        this.context = context;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    /** Where camera shots go: the app's external pictures folder. */
    public File getTakePhotoFolder() {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "GalleryFinal");
    }

    public static class Builder {
        private final CoreConfig config;

        /**
         * The image loader and theme are ignored in this stub, unlike GalleryFinal, whose config
         * keeps both for its own screens.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            config = new CoreConfig(context);
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            config.functionConfig = functionConfig;
            return this;
        }

        public CoreConfig build() {
            return config;
        }
    }
}
