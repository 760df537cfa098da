/*
 * Holds a colour int and a ColorDrawable, built only through TemplateStylesBuilder. Fields left
 * unset in the builder default to 0, a fully transparent colour, and to null.
 */
package com.security.hi.antivirus.cleanboost.views;

import android.graphics.drawable.ColorDrawable;

/**
 * Colours of a native ad template: the background behind the ad and the call-to-action colour.
 */
public class TemplateStyles {
    private final int color;
    private final ColorDrawable background;

    private TemplateStyles(int color, ColorDrawable background) {
        this.color = color;
        this.background = background;
    }

    public int getColor() {
        return color;
    }

    public ColorDrawable getBackground() {
        return background;
    }

    /**
     * The builder can be reused; each build copies its current values into a new object.
     */
    public static class TemplateStylesBuilder {
        private int color;
        private ColorDrawable background;

        public TemplateStylesBuilder withColor(int color) {
            this.color = color;
            return this;
        }

        public TemplateStylesBuilder withBackground(ColorDrawable background) {
            this.background = background;
            return this;
        }

        public TemplateStyles build() {
            return new TemplateStyles(color, background);
        }
    }
}
