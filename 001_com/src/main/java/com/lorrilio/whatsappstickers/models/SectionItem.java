package com.lorrilio.whatsappstickers.models;

/**
 * A section of the album list: its kind (e.g. "text" for a caption row), item count and type.
 */
public class SectionItem {

    private final String kind;
    private final int count;
    private final int type;

    public SectionItem(String kind, int count, int type) {
        this.kind = kind;
        this.count = count;
        this.type = type;
    }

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
