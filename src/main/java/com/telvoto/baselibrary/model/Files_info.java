package com.telvoto.baselibrary.model;

import java.io.Serializable;

/** One in-class file of a participant (Resident_model.files_info). */
public class Files_info implements Serializable {
    public String url = "";
    public String show_oss_url = "";
}
