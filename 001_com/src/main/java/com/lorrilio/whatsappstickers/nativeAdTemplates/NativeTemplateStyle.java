/*
 * The Builder holds no settings, so each build returns a new, empty style object.
 */
package com.lorrilio.whatsappstickers.nativeAdTemplates;

/**
 * Style of a TemplateView, as in Google's native ad templates. Callers build it with the default
 * Builder and hand it to TemplateView.setStyles; no style value is set, so the template keeps the
 * look of its layout.
 */
public class NativeTemplateStyle {

    public static class Builder {

        public Builder() {
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
