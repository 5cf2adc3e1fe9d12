package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;

/**
 * A province with the cities supported for the fund / social-security lookup. The JSON keys are
 * capitalised (ProvinceName, CityLevel, CityCode, CityName).
 */
@Getter
public class Province implements Serializable {

    @Expose
    @SerializedName("ProvinceName")
    private String provinceName;

    @Expose
    @SerializedName("CityLevel")
    private City[] cities;

    /**
     * The name, as the picker shows it.
     */
    @Override
    public String toString() {
        return provinceName;
    }

    @Getter
    public static class City implements Serializable {

        @Expose
        @SerializedName("CityCode")
        private String cityCode;

        @Expose
        @SerializedName("CityName")
        private String cityName;

        /**
         * The name, as the picker shows it.
         */
        @Override
        public String toString() {
            return cityName;
        }
    }
}
