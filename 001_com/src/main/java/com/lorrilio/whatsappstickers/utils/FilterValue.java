/*
 * Immutable holder of one value; the held value may itself be null, unlike an absent filter.
 */
package com.lorrilio.whatsappstickers.utils;

/**
 * An optional filter for an album query. A null FilterValue means "no filter".
 */
public class FilterValue<T> {

    private final T value;

    public FilterValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
