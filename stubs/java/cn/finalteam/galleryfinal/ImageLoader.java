// Stand-in for GalleryFinal's image loader hook (cn.finalteam.galleryfinal), written for this project;
// the album library the stand-in hands on to loads its own thumbnails, so nothing is called on it.
package cn.finalteam.galleryfinal;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
}
