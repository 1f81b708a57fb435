package com.telvoto.baselibrary.utils;

import cn.finalteam.galleryfinal.ImageLoader;

/** The image loader handed to the photo picker's setup (the picker loads its own thumbnails). */
public class GlideImageLoader implements ImageLoader {
}
