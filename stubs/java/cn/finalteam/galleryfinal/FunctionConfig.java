// Stand-in for GalleryFinal's pick options (cn.finalteam.galleryfinal), written for this project.
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.List;

public class FunctionConfig {
    final List<String> selected = new ArrayList<>();
    int maxSize = 9;
    boolean enableCamera;

    /**
     * This builder offers only the selection, count and camera settings, unlike GalleryFinal's,
     * which also sets editing, cropping and preview options.
     */
    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        /** Already chosen photos: their paths ({@code PhotoInfo}) or the paths themselves. */
        public Builder setSelected(List<?> list) {
            config.selected.clear();
            for (Object o : list) {
                if (o instanceof cn.finalteam.galleryfinal.model.PhotoInfo) {
                    config.selected.add(((cn.finalteam.galleryfinal.model.PhotoInfo) o).getPhotoPath());
                } else if (o != null) {
                    config.selected.add(o.toString());
                }
            }
            return this;
        }

        public Builder setMutiSelectMaxSize(int size) {
            config.maxSize = size;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            config.enableCamera = enable;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
