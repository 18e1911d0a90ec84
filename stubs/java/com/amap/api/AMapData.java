// Stand-in for the AMap SDK's data services: reads the small place and weather files in stubs/resources/amap.
package com.amap.api;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class AMapData {

    public static <T> List<T> read(String file, Class<T[]> type) {
        try (Reader in = new InputStreamReader(AMapData.class.getResourceAsStream("/amap/" + file), StandardCharsets.UTF_8)) {
            return Arrays.asList(new Gson().fromJson(in, type));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("amap/" + file, e);
        }
    }
}
