package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in (stubs/) for Bukkit's FireworkEffect and its builder. */
public final class FireworkEffect {

    /**
     * Only BALL_LARGE is defined in this stub, while Bukkit's enum also has BALL, STAR, BURST and
     * CREEPER.
     */
    public enum Type {
        BALL_LARGE
    }

    private final Builder builder;

    private FireworkEffect(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return builder.type + " " + builder.colors + " fading to " + builder.fades
                + (builder.trail ? ", trail" : "") + (builder.flicker ? ", flicker" : "");
    }

    public static final class Builder {

        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fades = new ArrayList<>();
        /**
         * Starts as null here, while Bukkit's builder defaults to BALL.
         */
        private Type type;
        private boolean trail;
        private boolean flicker;

        public Builder withColor(Color... colors) {
            this.colors.addAll(Arrays.asList(colors));
            return this;
        }

        public Builder withFade(Color... colors) {
            this.fades.addAll(Arrays.asList(colors));
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(this);
        }
    }
}
