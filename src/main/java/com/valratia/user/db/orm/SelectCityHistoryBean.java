/*
 * Holds one city, filled by Gson from the keys named in the annotations or built by hand through
 * the setters. Only code and name have getters here, so id, parentId, letter and level are written
 * but not read by this class.
 */
package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A recently visited city (SelectCityTotalBean "history"); the city page also builds a
 * placeholder one while locating.
 */
public class SelectCityHistoryBean implements Serializable {

    /**
     * A fixed id, so Java serialization still accepts instances written before the class changed,
     * as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 3376919224308496218L;

    @SerializedName("id")
    private int id;
    @SerializedName("parentId")
    private int parentId;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("letter")
    private String letter;
    @SerializedName("level")
    private int level;

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
