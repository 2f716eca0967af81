// Stand-in for the ad mediation SDK's init request: an app key and the legacy ad formats.
package com.unity3d.mediation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LevelPlayInitRequest {
    public final String appKey;
    public final List<LevelPlay.AdFormat> legacyAdFormats;

    private LevelPlayInitRequest(Builder builder) {
        appKey = builder.appKey;
        legacyAdFormats = Collections.unmodifiableList(new ArrayList<>(builder.legacyAdFormats));
    }

    public static final class Builder {
        private final String appKey;
        private final List<LevelPlay.AdFormat> legacyAdFormats = new ArrayList<>();

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> formats) {
            legacyAdFormats.addAll(formats);
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(this);
        }
    }
}
