/*
 * Holds a role id and a tutorial id and has no getters; GameTracker serializes it as the
 * tutorial_completed body.
 */
package com.zenvovel.asdk.track.entity.game;

public class TutorialCompleted {
    private String roleId;
    private String tutorialId;

    public TutorialCompleted(String roleId, String tutorialId) {
        this.roleId = roleId;
        this.tutorialId = tutorialId;
    }
}
