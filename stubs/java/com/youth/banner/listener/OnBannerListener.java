// Stand-in for the Banner 1.x library (com.youth.banner), written for this project.
package com.youth.banner.listener;

/** Told the position (in the setImages list) of a tapped page. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
