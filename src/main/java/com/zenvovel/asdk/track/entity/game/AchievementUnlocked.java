/*
 * Holds a role id and an achievement id and has no getters; GameTracker serializes it into the
 * achievement_unlock event.
 */
package com.zenvovel.asdk.track.entity.game;

public class AchievementUnlocked {
    private String roleId;
    private String achievementId;

    public AchievementUnlocked(String roleId, String achievementId) {
        this.roleId = roleId;
        this.achievementId = achievementId;
    }
}
