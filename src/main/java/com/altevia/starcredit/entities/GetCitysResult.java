/*
 * Holds a province list and a built-in JSON text of the same shape: three provinces, each with a
 * name, a code and a CityLevel array of city codes and names. Parsing getcitys with Gson into this
 * class fills list, because the top-level key is list; how each entry maps depends on Province.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@ToString
@Accessors(chain = true)
public class GetCitysResult {

    public static String getcitys = "{\n" +
            "  \"list\": [\n" +
            "    {\n" +
            "      \"ProvinceName\": \"上海市\",\n" +
            "      \"ProvinceCode\": \"sh\",\n" +
            "      \"CityLevel\": [\n" +
            "        {\n" +
            "          \"CityCode\": \"shanghai\",\n" +
            "          \"CityName\": \"上海\"\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"ProvinceName\": \"湖北省\",\n" +
            "      \"ProvinceCode\": \"hb\",\n" +
            "      \"CityLevel\": [\n" +
            "        {\n" +
            "          \"CityCode\": \"wuhan\",\n" +
            "          \"CityName\": \"武汉\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"CityCode\": \"huanggang\",\n" +
            "          \"CityName\": \"黄冈\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"CityCode\": \"jingzhou\",\n" +
            "          \"CityName\": \"荆州\"\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"ProvinceName\": \"江苏省\",\n" +
            "      \"ProvinceCode\": \"js\",\n" +
            "      \"CityLevel\": [\n" +
            "        {\n" +
            "          \"CityCode\": \"nanjing\",\n" +
            "          \"CityName\": \"南京\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"CityCode\": \"suzhou\",\n" +
            "          \"CityName\": \"苏州\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"CityCode\": \"wuxi\",\n" +
            "          \"CityName\": \"无锡\"\n" +
            "        }\n" +
            "      ]\n" +
            "    }\n" +
            "  ]\n" +
            "}";

    /**
     * Null until parsed. It is an array rather than a list, so its size is fixed once Gson fills
     * it.
     */
    @Expose
    private Province[] list;

}
