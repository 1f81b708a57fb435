// Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal), written for this project: it
// hands the pick on to the served album library (com.yanzhenjie.album) and reports the chosen photos,
// or a failure, to the callback with the caller's request code.
package cn.finalteam.galleryfinal;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    private static CoreConfig coreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, true, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, false, callback);
    }

    private static void open(int requestCode, FunctionConfig config, boolean single, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal not initialised");
            }
            return;
        }
        if (single) {
            Album.image(coreConfig.context).singleChoice().camera(config.enableCamera)
                    .onResult(result -> deliver(requestCode, result, callback))
                    .onCancel(result -> deliver(requestCode, new ArrayList<>(), callback)).start();
        } else {
            // The photos given to setSelected are not shown as chosen in this stub, unlike
            // GalleryFinal, whose picker opens with them checked. Only the room left is passed on,
            // at least 1, so with 9 allowed and 3 chosen the album takes up to 6.
            Album.image(coreConfig.context).multipleChoice().camera(config.enableCamera)
                    .selectCount(Math.max(1, config.maxSize - config.selected.size()))
                    .onResult(result -> deliver(requestCode, result, callback))
                    .onCancel(result -> deliver(requestCode, new ArrayList<>(), callback)).start();
        }
    }

    private static void deliver(int requestCode, ArrayList<AlbumFile> files, OnHanlderResultCallback callback) {
        if (callback == null) {
            return;
        }
        List<PhotoInfo> list = new ArrayList<>();
        for (AlbumFile file : files) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(file.getPath());
            list.add(info);
        }
        callback.onHanlderSuccess(requestCode, list);
    }
}
