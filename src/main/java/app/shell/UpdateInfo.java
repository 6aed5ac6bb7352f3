/*
 * Immutable description of an available update with value semantics: equals and hashCode cover all
 * six fields, and toString prints them in declaration order.
 */
package app.shell;

import java.util.Objects;

public final class UpdateInfo {
    public final int versionCode;
    public final String versionName;
    public final String downloadUrl;
    public final String checksum;
    public final String changelog;
    public final boolean mandatory;

    public UpdateInfo(int versionCode, String versionName, String downloadUrl, String checksum, String changelog, boolean mandatory) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
        this.checksum = checksum;
        this.changelog = changelog;
        this.mandatory = mandatory;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof UpdateInfo) {
            UpdateInfo other = (UpdateInfo) o;
            // Strings are compared with Objects.equals, so two null fields count as equal.
            if (this.mandatory == other.mandatory
                    && this.versionCode == other.versionCode
                    && Objects.equals(this.versionName, other.versionName)
                    && Objects.equals(this.downloadUrl, other.downloadUrl)
                    && Objects.equals(this.checksum, other.checksum)
                    && Objects.equals(this.changelog, other.changelog)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31, starting from mandatory and then versionCode. For
        // mandatory false and versionCode 5 this gives (1237 * 31 + 5) * 31 = 1188912; later steps
        // wrap on int overflow.
        int result = (Boolean.hashCode(this.mandatory) * 31 + this.versionCode) * 31;
        result = (Objects.hashCode(this.versionName) + result) * 31;
        result = (Objects.hashCode(this.downloadUrl) + result) * 31;
        result = (Objects.hashCode(this.checksum) + result) * 31;
        return Objects.hashCode(this.changelog) + result;
    }

    @Override
    public final String toString() {
        // Labels are the letters a through f, paired by index with the values array, so both
        // arrays must list the fields in the same order; for example UpdateInfo[a=5, ...,
        // f=false].
        String[] names = "a;b;c;d;e;f".split(";");
        String className = UpdateInfo.class.getSimpleName();
        Object[] values = {Integer.valueOf(this.versionCode), this.versionName, this.downloadUrl, this.checksum, this.changelog, Boolean.valueOf(this.mandatory)};
        StringBuilder sb = new StringBuilder();
        sb.append(className);
        sb.append("[");
        for (int i = 0; i < names.length; i++) {
            sb.append(names[i]);
            sb.append("=");
            sb.append(values[i]);
            // The separator is skipped after the last pair, leaving no trailing comma.
            if (i != names.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
