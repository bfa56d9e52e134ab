/*
 * Saves a list as one JSON string per tag and reads it back. Each instance is bound to one
 * preferences file.
 */
package com.bratetra.LoveSpouse.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** Lists kept as Gson JSON in a named SharedPreferences. */
public class ListDataSave {

    private final SharedPreferences preferences;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public <T> void setDataList(String tag, List<T> list) {
        // commit writes synchronously, so a read made right after sees the new list.
        preferences.edit().putString(tag, new Gson().toJson(list)).commit();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getDataList(String tag) {
        String json = preferences.getString(tag, null);
        // A tag that was never saved gives a new empty list.
        if (json == null) {
            return new ArrayList<>();
        }
        // List.class drops the element type: maps come back as Gson's generic maps and numbers as
        // Double, whatever T says.
        return new Gson().fromJson(json, List.class);
    }
}
