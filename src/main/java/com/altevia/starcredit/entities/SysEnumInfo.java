package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's option lists (banks, schools, school-roll levels, study types, schooling lengths,
 * degrees, marital states). Each list comes as an array of one-property objects, e.g.
 * "eBank":[{"ICBC":"中国工商银行"},...], key = code, value = display text. The getters return the
 * entries in that order, so a picker index is a list index.
 */
public class SysEnumInfo implements Serializable {

    @Expose
    @JsonAdapter(MapKeyValueEntityAdapter.class)
    private Map<String, KeyValueEntity> eBank;

    @Expose
    @JsonAdapter(MapKeyValueEntityAdapter.class)
    private Map<String, KeyValueEntity> eSchool;

    @Expose
    @JsonAdapter(MapKeyValueEntityAdapter.class)
    private Map<String, KeyValueEntity> eSchoolRoll;

    @Expose
    @JsonAdapter(MapKeyValueEntityAdapter.class)
    private Map<String, KeyValueEntity> eEducationCargo;

    @Expose
    @JsonAdapter(MapKeyValueEntityAdapter.class)
    private Map<String, KeyValueEntity> eAgeLimit;

    @Expose
    @JsonAdapter(MapKeyValueEntityAdapter.class)
    private Map<String, KeyValueEntity> eDegree;

    @Expose
    @JsonAdapter(MapKeyValueEntityAdapter.class)
    private Map<String, KeyValueEntity> eMarriage;

    public List<KeyValueEntity> getEBank() {
        return new ArrayList<>(eBank.values());
    }

    public List<KeyValueEntity> getESchool() {
        return new ArrayList<>(eSchool.values());
    }

    public List<KeyValueEntity> getESchoolRoll() {
        return new ArrayList<>(eSchoolRoll.values());
    }

    public List<KeyValueEntity> getEEducationCargo() {
        return new ArrayList<>(eEducationCargo.values());
    }

    public List<KeyValueEntity> getEAgeLimit() {
        return new ArrayList<>(eAgeLimit.values());
    }

    public List<KeyValueEntity> getEDegree() {
        return new ArrayList<>(eDegree.values());
    }

    public List<KeyValueEntity> getEMarriage() {
        return new ArrayList<>(eMarriage.values());
    }
}
