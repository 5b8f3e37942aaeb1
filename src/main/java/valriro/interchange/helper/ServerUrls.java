/*
 * Builds a base request URL once, at class initialization, from fixed ids and the stored user id,
 * so later changes to that id are not picked up.
 */
package valriro.interchange.helper;

import valriro.interchange.app.AppController;

public class ServerUrls {
    public static String versionCode = "" + 9;
    public static String shopCenterId = "" + 2;
    public static final String URL = "http://app-server.example?shopCenterId=" + shopCenterId + "&userId=" + AppController.getInstance().getPrefManger().getUserId() + "&versionCode=" + versionCode + "&tag=";
}
