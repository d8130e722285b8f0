package com.velreren.authorize;

public class Authorize {

    private static Authorize instance = null;

    public static Authorize getInstance() {
        if (instance == null) {
            instance = new Authorize();
        }
        return instance;
    }

    public String getAuthorizeTypeList() {
        return "";
    }

    public boolean isAuthorizeIniting() {
        return false;
    }

    public boolean isAuthorizeInitSuccess() {
        return false;
    }

    public boolean isAuthorizeLogining() {
        return false;
    }

    public boolean isAuthorizeLoginSuccess() {
        return false;
    }

    public boolean isWaitAuthorizeLogin() {
        return false;
    }

    public String getNickname() {
        return "";
    }

    public String getHeadUrl() {
        return "";
    }

    public boolean isLaunchFromCenter() {
        return false;
    }

    public int getMuteStatus() {
        return 0;
    }

    public boolean exit() {
        return false;
    }

    public boolean showExit() {
        return false;
    }

    public boolean showLogin() {
        return false;
    }

    public void authorizeLoginWithType(int authorizeType) {
    }

    public boolean authorizeDidEnterScene(int flag) {
        return false;
    }

    public boolean openGameCenter() {
        return false;
    }

    public boolean openKyy(String cpId, String cpKey) {
        return false;
    }

    public void updatePlayerInfo(String key, String value) {
    }

    public void updatePlayerMoreInfo(String key, String value, String extraData) {
    }

    public void goToSocialCenter() {
    }

    public String getUUID(String timeStr) {
        return "";
    }
}
