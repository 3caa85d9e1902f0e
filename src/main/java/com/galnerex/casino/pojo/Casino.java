/*
 * Holds one casino row and its JSON settings text, and passes it between Android components as a
 * Parcelable. Every settings accessor parses the stored text again through settingJson and writes
 * the whole object back as a new string. Because of that, the colour and the pattern list live in
 * one text, and changing one keeps the other. The Parcel constructor must read fields in the same
 * order that writeToParcel writes them, so the two change together.
 */
package com.galnerex.casino.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A casino of a location. Its setting text is a JSON object holding the colour scheme ("color",
 * 1 or 2) and the stored betting patterns ("patterns": a list of maps from "aone", "china1",
 * "china2" or "china3" to a list of values).
 */
public class Casino implements Parcelable {
    /**
     * Boxed so an unsaved row can hold null; writeValue and readValue carry that null through a
     * Parcel, which a plain long could not.
     */
    private Long casinoSeq;
    private Long locationSeq;
    private String name;
    private String inputDate;
    private String setting;

    public Casino() {
    }

    /**
     * Reads in the exact order writeToParcel wrote: the two Longs through readValue, then the
     * three strings; reordering either side shifts every later field.
     */
    protected Casino(Parcel in) {
        casinoSeq = (Long) in.readValue(Long.class.getClassLoader());
        locationSeq = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        inputDate = in.readString();
        setting = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(casinoSeq);
        dest.writeValue(locationSeq);
        dest.writeString(name);
        dest.writeString(inputDate);
        dest.writeString(setting);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static CREATOR field to rebuild a Casino, or an array of them, from a
     * Parcel.
     */
    public static final Creator<Casino> CREATOR = new Creator<Casino>() {
        @Override
        public Casino createFromParcel(Parcel in) {
            return new Casino(in);
        }

        @Override
        public Casino[] newArray(int size) {
            return new Casino[size];
        }
    };

    /**
     * A null, blank or unparsable text gives an empty object, so getters fall back to their
     * defaults. The next setter then replaces such unparsable text entirely.
     */
    private JSONObject settingJson() {
        try {
            if (setting != null && setting.trim().length() > 0) return new JSONObject(setting);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * 1 (player blue, banker red) unless 2 was saved.
     */
    public int getSettingColor() {
        return settingJson().optInt("color", 1);
    }

    public void setSettingColor(int color) {
        try {
            // put replaces any earlier "color", and toString keeps the "patterns" entry already in
            // the text.
            setting = settingJson().put("color", color).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing "patterns" key gives an empty list. Each stored object becomes its own map, and
     * each value list is read element by element with optString.
     */
    public List<Map<String, List<String>>> getSettingBettingPattern() {
        List<Map<String, List<String>>> patterns = new ArrayList<>();
        JSONArray array = settingJson().optJSONArray("patterns");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // TreeMap returns keys sorted, for example aone, china1, china2, china3, whatever
            // order they were saved in.
            Map<String, List<String>> pattern = new TreeMap<>();
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray values = item.optJSONArray(key);
                List<String> list = new ArrayList<>();
                for (int j = 0; j < values.length(); j++) list.add(values.optString(j));
                pattern.put(key, list);
            }
            patterns.add(pattern);
        }
        return patterns;
    }

    /**
     * Adds one pattern to the stored ones; an empty pattern is not stored.
     */
    public void setSettingBettingPattern(Map<String, List<String>> pattern) {
        // Returns before touching setting, so null or empty input leaves the stored text as it
        // was.
        if (pattern == null || pattern.isEmpty()) return;
        try {
            JSONObject json = settingJson();
            JSONArray array = json.optJSONArray("patterns");
            // The first pattern ever saved creates the array.
            if (array == null) array = new JSONArray();
            JSONObject item = new JSONObject();
            for (Map.Entry<String, List<String>> entry : pattern.entrySet()) {
                // Each value list becomes a JSON array of its elements, keyed as in the map.
                item.put(entry.getKey(), new JSONArray(entry.getValue()));
            }
            // Appends without checking for duplicates, so saving the same pattern twice stores it
            // twice.
            array.put(item);
            // Writes the longer array back under "patterns", keeping "color".
            setting = json.put("patterns", array).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Long getCasinoSeq() { return casinoSeq; }
    public void setCasinoSeq(Long casinoSeq) { this.casinoSeq = casinoSeq; }
    public Long getLocationSeq() { return locationSeq; }
    public void setLocationSeq(Long locationSeq) { this.locationSeq = locationSeq; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getInputDate() { return inputDate; }
    public void setInputDate(String inputDate) { this.inputDate = inputDate; }
    public String getSetting() { return setting; }
    public void setSetting(String setting) { this.setting = setting; }
}
