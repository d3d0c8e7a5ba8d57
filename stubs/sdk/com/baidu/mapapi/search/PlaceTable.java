/*
 * Part of the stand-ins for the Baidu location and search SDKs (no SDK class): the small list of
 * known places that the location client, the geocoder, the POI search and the route planner
 * answer from, read once from places.json beside it on the class path.
 */
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {

    /** Places this close (metres) count as nearby. */
    public static final double NEAR_RADIUS = 2000;
    /** Places this close (metres) give a point its city and district. */
    public static final double CITY_RADIUS = 50000;

    public static final class Place {
        public final String name;
        public final String address;
        public final String street;
        public final String city;
        public final int adcode;
        public final LatLng location;

        Place(JSONObject o) {
            name = o.optString("name");
            address = o.optString("address");
            street = o.optString("street");
            city = o.optString("city");
            adcode = o.optInt("adcode");
            location = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
        }
    }

    private static List<Place> places;

    private PlaceTable() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            try (InputStream in = PlaceTable.class.getResourceAsStream("places.json")) {
                if (in == null) {
                    throw new IllegalStateException("places.json is not on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                List<Place> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Place(array.getJSONObject(i)));
                }
                places = Collections.unmodifiableList(list);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read places.json", e);
            }
        }
        return places;
    }

    /** Places within radius metres of point, nearest first. */
    public static List<Place> nearest(final LatLng point, double radius) {
        List<Place> result = new ArrayList<>();
        for (Place place : all()) {
            if (distance(point, place.location) <= radius) {
                result.add(place);
            }
        }
        Collections.sort(result, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return result;
    }

    /** Places in the city (市 may be left out) whose name or address holds the keyword. */
    public static List<Place> search(String city, String keyword) {
        List<Place> result = new ArrayList<>();
        String wanted = city.replace("市", "");
        for (Place place : all()) {
            if (place.city.replace("市", "").equals(wanted)
                    && (place.name.contains(keyword) || place.address.contains(keyword))) {
                result.add(place);
            }
        }
        return result;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
