package com.telvoto.baselibrary.convention;

/** A view that stands in for a fragment's content while it has none (set by its host). */
public interface PlaceHolderView {
}
