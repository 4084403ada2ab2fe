/*
 * Plain holder of the role fields the game reports. ConnectSDK.reportBe posts each field as a
 * server parameter, with dataType as its decimal text, so 2 is sent as "2". The event bridge sends
 * the whole object as JSON in a roleData report.
 */
package com.tordaro;

/**
 * Role data the game reports; dataType 1 to 6 says which event (e.g. create role, enter game, level up).
 */
public class UserExtraData {
    /**
     * Stays 0 until set, which is outside the 1 to 6 range the reports expect.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * The level is text and is sent unchanged.
     */
    private String roleLevel;
    private String serverID;
    private String serverName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
