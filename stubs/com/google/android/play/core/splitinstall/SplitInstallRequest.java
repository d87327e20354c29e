// Stand-in for Google Play Core (not served by a registry): only the members this app calls.
package com.google.android.play.core.splitinstall;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplitInstallRequest {
    private final List<String> moduleNames;
    private final List<Locale> languages;

    private SplitInstallRequest(Builder builder) {
        moduleNames = new ArrayList<>(builder.moduleNames);
        languages = new ArrayList<>(builder.languages);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getModuleNames() {
        return moduleNames;
    }

    public static class Builder {
        private final List<String> moduleNames = new ArrayList<>();
        private final List<Locale> languages = new ArrayList<>();

        public Builder addModule(String moduleName) {
            moduleNames.add(moduleName);
            return this;
        }

        /**
         * Languages are kept but nothing here reads them back, while the Play Core request returns
         * them from getLanguages.
         */
        public Builder addLanguage(Locale language) {
            languages.add(language);
            return this;
        }

        public SplitInstallRequest build() {
            return new SplitInstallRequest(this);
        }
    }
}
