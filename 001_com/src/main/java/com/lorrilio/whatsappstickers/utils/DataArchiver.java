/*
 * Persists two lists of StickerPack as JSON strings in the private SharedPreferences file
 * StickerMaker: one list under the key stickerbook and the created packs under the key CSP. Each
 * read builds a Gson with a Uri deserializer, and each write builds one with a Uri serializer, so
 * Uri values travel as plain strings. Reads return null on a parse failure. Writes use apply, so
 * they finish asynchronously and report no error.
 */
package com.lorrilio.whatsappstickers.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.lorrilio.whatsappstickers.model.StickerPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataArchiver {


    /**
     * Any exception, including a parse error, is logged and turned into a null return, so callers
     * must handle null.
     */
    public static ArrayList<StickerPack> readStickerPacks(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE);
            String readStickerPackJson = sharedPreferences.getString("stickerbook", "");
            Log.e("ws","readStickerPackJSONWsv2.4:"+readStickerPackJson);
            Type type = new TypeToken<ArrayList<StickerPack>>() {
            }.getType();
            Gson gsonReader = new GsonBuilder().registerTypeAdapter(Uri.class, new UriDeserializer()).create();
            return gsonReader.fromJson(readStickerPackJson, type);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ws","readStickerPackJSONWs: "+ e.getMessage());
        }
        return null;
    }

    /**
     * Accepts any List but serializes with the ArrayList token, matching what readStickerPacks
     * expects. Any exception is swallowed, leaving the previously stored value in place.
     */
    public static void writeStickerPacks(List<StickerPack> stickerPacks, Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE);
            Gson gsonWriter = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create();
            Type type = new TypeToken<ArrayList<StickerPack>>() {
            }.getType();
            String stickerPackJson = gsonWriter.toJson(stickerPacks, type);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("stickerbook", stickerPackJson);
            edit.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike readStickerPacks, only JsonSyntaxException and NullPointerException are caught and
     * mapped to null; other runtime exceptions reach the caller.
     */
    public static ArrayList<StickerPack> readCreatedStickerPacks(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE);
        String packs = sharedPreferences.getString("CSP", ""); //packs is a json

        Log.e("ws","readCreatedSPJSONWsV2.4:"+packs);

        Type type = new TypeToken<ArrayList<StickerPack>>() {
        }.getType();

        Gson gsonReader = new GsonBuilder().registerTypeAdapter(Uri.class, new UriDeserializer()).create();

        try {
            return gsonReader.fromJson(packs,type);
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
            Log.e("ws","readCreatedSPJSONWs: "+ e.getMessage());
            return null;
        }
    }

    /**
     * Overwrites the whole CSP entry with the given list; failures are swallowed silently.
     */
    public static void writeCreatedStickerPacks(ArrayList<StickerPack> stickerPacks,Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE);
            Gson gsonWriter = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create();
            Type type = new TypeToken<ArrayList<StickerPack>>() {}.getType();

            String arrayStickerPacks = gsonWriter.toJson(stickerPacks, type);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("CSP", arrayStickerPacks);
            edit.apply();
        } catch (Exception e) {
        }
    }

    public static class UriSerializer implements JsonSerializer<Uri> {
        public JsonElement serialize(final Uri uri, final Type type, final JsonSerializationContext context) {
            return new JsonPrimitive(uri.toString());
        }
    }

    public static class UriDeserializer implements JsonDeserializer<Uri> {
        @Override
        public Uri deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
            return Uri.parse(json.toString().replace("\"", ""));
        }
    }

}
