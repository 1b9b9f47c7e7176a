/*
 * Maps an achievement name from a transaction to a constant that carries the text shown to the
 * user, with OTHER as the fallback.
 */
package com.ralritor.punchcard.api;

/**
 * Achievements a transaction can report (Transactions "achievement" "name"), with the name shown
 * to the user.
 */
public enum AchievementEnum
{
    LIKE_ON_FB("like_on_fb", "Like us on Facebook"),
    VERIFY_EMAIL("verify_email", "Verify your email address"),
    UPLOAD_PHOTO("upload_photo", "Upload a profile photo"),
    COMPLETE_PROFILE("complete_profile", "Complete your profile"),
    INVITE_FRIENDS("invite_friends", "Invite your friends"),
    /** Any name not listed above. */
    OTHER("", "Special achievement");

    private final String name;
    private final String achievementName;

    AchievementEnum(String name, String achievementName) {
        this.name = name;
        this.achievementName = achievementName;
    }

    /**
     * Matches case-insensitively, so "Verify_Email" gives VERIFY_EMAIL. A null name or an unlisted
     * one such as "share_post" matches no key and falls through to OTHER, so the result is never
     * null.
     */
    public static AchievementEnum getAchievement(String name) {
        for (AchievementEnum achievement : values()) {
            if (achievement.name.equalsIgnoreCase(name)) {
                return achievement;
            }
        }
        return OTHER;
    }

    public String getAchievementName() {
        return achievementName;
    }
}
