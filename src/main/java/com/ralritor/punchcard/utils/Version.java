package com.ralritor.punchcard.utils;

/**
 * A dotted version such as "1.2.10", compared number by number; missing parts count as 0, so
 * "1.2" equals "1.2.0". Non-digits in a part are ignored, and an empty or null version is "0".
 */
public class Version implements Comparable<Version> {

    private final long[] parts;

    public Version(String version) {
        String[] tokens = version == null ? new String[0] : version.trim().split("\\.");
        parts = new long[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            String digits = tokens[i].replaceAll("[^0-9]", "");
            parts[i] = digits.isEmpty() ? 0 : Long.parseLong(digits);
        }
    }

    /**
     * Returns exactly 1, 0 or -1.
     */
    @Override
    public int compareTo(Version that) {
        int length = Math.max(parts.length, that.parts.length);
        for (int i = 0; i < length; i++) {
            long a = i < parts.length ? parts[i] : 0;
            long b = i < that.parts.length ? that.parts[i] : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }
}
