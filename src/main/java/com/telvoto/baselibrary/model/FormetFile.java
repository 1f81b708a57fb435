package com.telvoto.baselibrary.model;

/** A file size in readable form: sizeType 0 B, 1 KB, 2 MB, 3 GB; fileSizeString the number. */
public class FormetFile {
    public int sizeType;
    public String fileSizeString = "0";
}
