package com.telvoto.baselibrary.model;

import java.io.Serializable;

/**
 * One entry of MakeApplyDelayModel.time_list. No file reads a member of it, so it holds none;
 * Moshi's reflective adapter skips every key of the entry.
 * <p>
 * Serializable because MakeApplyDelayModel is, and a plain Java class so that
 * MakeApplyDelayModelJsonAdapter can get its adapter from a Moshi without Kotlin reflection.
 */
public class TimeListModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
