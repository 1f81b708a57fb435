package com.telvoto.baselibrary.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One admission record book (Gson, from medicalRecordDetail's data and sent whole as the data of
 * updateMedicalRecord): the admission record, the physical examination values by field name, the
 * case analysis and the attachment links.
 */
public class RecordBookDetailBean {
    public String name = "";
    public String nation = "";
    public String hospital_records = "";
    public Map<String, String> physical_check = new HashMap<>();
    public String case_analysis = "";
    public String attachment = "";
}
