/*
 * Runs the SDK as an app would and prints each result: log in, fetch the root control center, walk
 * down the resource tree, start live view on a camera, capture one picture, stop, and log out.
 * Each Result is awaited to turn an asynchronous callback into a value.
 */
package com.hikvision.sdk;

import com.hikvision.sdk.consts.SDKConstant.LiveSDKConstant;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;

import org.junit.Test;

/**
 * The SDK used as an app would, against the platform stand-in that PlatformTestBase starts (with
 * the rest of the host's part). Run it with: mvn -B -q test -Dtest=Example
 */
public class Example extends PlatformTestBase {

    @Test
    public void run() throws Exception {
        Result login = new Result();
        sdk.Login("admin", "Abcd1234!", platform.address(), "", login);
        // Login's success value is the LoginData, which carries the session id.
        System.out.println("Login: " + login.await() + ", session " + ((LoginData) login.value).getSessionID());

        Result root = new Result();
        sdk.getRootCtrlCenterInfo(1, 1, 20, root);
        RootCtrlCenter center = root.await() ? (RootCtrlCenter) root.value : null;
        System.out.println("Root: " + center.getName());

        SubResourceNodeBean node = null;
        // Each pass lists the first page of the current node's children and moves into the first
        // child. The loop ends when that child's node type is 3. The first pass uses the center's
        // own type.
        for (String id = center.getID(); ; id = node.getID()) {
            Result page = new Result();
            sdk.getSubResourceList(1, 1, 20, null == node ? center.getNodeType() : node.getNodeType(), id, page);
            page.await();
            for (SubResourceNodeBean child : ((SubResourceParam) page.value).getNodeList()) {
                System.out.println("  " + child.getName() + " (type " + child.getNodeType() + ")");
            }
            node = ((SubResourceParam) page.value).getNodeList().get(0);
            if (3 == node.getNodeType()) {
                break;
            }
        }

        Result live = new Result();
        sdk.startLiveOpt(1, node.getSysCode(), surface(), LiveSDKConstant.MAIN_HIGH_STREAM, live);
        System.out.println("startLiveOpt " + node.getName() + ": " + live.await());
        int[] capture = new int[1];
        // Capture is retried because it returns a failure code until the picture shows.
        until(() -> LiveSDKConstant.CAPTURE_SUCCESS == (capture[0] = sdk.captureLiveOpt(1, "live.jpg", dir("pictures").getPath())));
        System.out.println("captureLiveOpt: " + capture[0] + ", " + dir("pictures/live.jpg").length() + " bytes");
        System.out.println("stopLiveOpt: " + sdk.stopLiveOpt(1));

        Result logout = new Result();
        sdk.Logout(logout);
        System.out.println("Logout: " + logout.await());
    }
}
