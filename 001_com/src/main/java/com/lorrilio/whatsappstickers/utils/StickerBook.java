/*
 * Holds the downloaded packs in one static list guarded by the class lock, filled once from
 * storage by init and then edited through addStickerPack and removeStickerPack. Reads go through
 * getAllStickerPacks, which builds a fresh list each time and appends the created packs, so
 * callers can keep or change what they get without touching the cache. Identifiers are unique
 * within every list this class builds.
 */
package com.lorrilio.whatsappstickers.utils;

import android.content.Context;

import com.lorrilio.whatsappstickers.model.StickerPack;

import java.util.ArrayList;

/**
 * The packs on the device that StickerContentProvider serves to WhatsApp. Downloaded packs are
 * kept in memory, loaded once from the "stickerbook" list and then added and removed as packs are
 * downloaded and deleted. Created packs are read from the "CSP" list on every query, since
 * CreatePackActivity saves them there.
 */
public class StickerBook {

    private static final ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    private static boolean loaded = false;

    public static synchronized void init(Context context) {
        if (loaded)
            return;
        // Set before reading, so a null result from DataArchiver is not retried on later calls.
        loaded = true;
        ArrayList<StickerPack> saved = DataArchiver.readStickerPacks(context);
        if (saved != null) {
            for (StickerPack pack : saved) {
                if (findIndex(stickerPacks, pack.getIdentifier()) < 0)
                    stickerPacks.add(pack);
            }
        }
    }

    public static synchronized void addStickerPack(StickerPack stickerPack) {
        int index = findIndex(stickerPacks, stickerPack.getIdentifier());
        // Replacing in place keeps the pack at its old position, so the list order stays stable.
        if (index >= 0)
            stickerPacks.set(index, stickerPack);
        else
            stickerPacks.add(stickerPack);
    }

    public static synchronized void removeStickerPack(String identifier) {
        int index = findIndex(stickerPacks, identifier);
        if (index >= 0)
            stickerPacks.remove(index);
    }

    /** Downloaded packs followed by the created packs. */
    public static synchronized ArrayList<StickerPack> getAllStickerPacks(Context context) {
        init(context);
        ArrayList<StickerPack> all = new ArrayList<>(stickerPacks);
        ArrayList<StickerPack> created = DataArchiver.readCreatedStickerPacks(context);
        if (created != null) {
            for (StickerPack pack : created) {
                // On an identifier clash the downloaded pack wins and the created one is dropped.
                if (findIndex(all, pack.getIdentifier()) < 0)
                    all.add(pack);
            }
        }
        return all;
    }

    public static StickerPack getStickerPackById(Context context, String identifier) {
        ArrayList<StickerPack> all = getAllStickerPacks(context);
        int index = findIndex(all, identifier);
        return index >= 0 ? all.get(index) : null;
    }

    private static int findIndex(ArrayList<StickerPack> packs, String identifier) {
        for (int i = 0; i < packs.size(); i++) {
            // Packs with a null identifier never match, and a null identifier argument matches
            // nothing.
            if (packs.get(i).getIdentifier() != null && packs.get(i).getIdentifier().equals(identifier))
                return i;
        }
        return -1;
    }
}
