/* Stand-in for the Baidu Map SDK (not served): only the members the app calls; no renderer, the map keeps its state (status, overlays, location) in memory. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The places the stand-in's searches know: system property baidu.poi, entries separated by ";",
 * each "name|latitude|longitude|address" (address optional). Not a Baidu class.
 */
public class StandInPlaces {

    public static List<PoiInfo> all() {
        List<PoiInfo> list = new ArrayList<PoiInfo>();
        String setting = System.getProperty("baidu.poi");
        if (setting == null || setting.trim().isEmpty()) {
            return list;
        }
        for (String entry : setting.split(";")) {
            String[] parts = entry.split("\\|");
            if (parts.length < 3) {
                continue;
            }
            try {
                PoiInfo info = new PoiInfo();
                info.name = parts[0].trim();
                info.location = new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()));
                info.address = parts.length > 3 ? parts[3].trim() : null;
                list.add(info);
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }
}
