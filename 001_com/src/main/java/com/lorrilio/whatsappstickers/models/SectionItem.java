/*
 * Exposes three values through getters only; the class sets none of them, so they stay null and 0
 * unless filled from outside.
 */
package com.lorrilio.whatsappstickers.models;

/**
 * A section of the album list: its kind (e.g. "text" for a caption row), item count and type.
 */
public class SectionItem {

    private String kind;
    private int count;
    private int type;

    public String getKind() {
        return kind;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }
}
