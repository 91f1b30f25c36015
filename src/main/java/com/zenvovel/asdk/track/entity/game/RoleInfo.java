/*
 * The body of the game_registration, enter_game and level_up events.
 */
package com.zenvovel.asdk.track.entity.game;

/**
 * The game role's record; Gson writes the fields.
 */
public class RoleInfo {
    private String roleId;
    private String roleName;
    /**
     * Kept as text; a numeric level param arrives through String.valueOf, so 5 gives "5".
     */
    private String roleLevel;
    private String serverId;
    private String serverName;

    public RoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }
}
