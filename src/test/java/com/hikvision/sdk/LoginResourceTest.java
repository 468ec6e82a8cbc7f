/*
 * Checks login and logout against the session store, then a wrong password and paging through the
 * resource tree. It also covers the permission checks on camera nodes and the failures from a page
 * past the end, an expired session id and no session.
 */
package com.hikvision.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;
import com.hikvision.sdk.session.LoginSession;

import org.junit.Test;

/** Login, logout, the resource tree and the permission checks against the platform stand-in. */
public class LoginResourceTest extends PlatformTestBase {

    @Test
    public void loginStoresTheSessionAndLogoutClearsIt() throws Exception {
        login();
        LoginData data = LoginSession.getInstance().getLoginData();
        // Login copies the reply's session id into the session store and keeps the address as
        // passed.
        assertEquals(data.getSessionID(), LoginSession.getInstance().getSessionId());
        assertEquals(platform.address(), LoginSession.getInstance().getLoginAddress());
        assertEquals("127.0.0.1", data.getMAGServer().getMAGAddr());

        Result logout = new Result();
        sdk.Logout(logout);
        assertTrue(logout.await());
        assertEquals(null, LoginSession.getInstance().getSessionId());

        Result again = new Result();
        sdk.Logout(again);
        // ok is read without await because the failure is reported before Logout returns.
        assertFalse("no session: fails at once", again.ok);
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        Result login = new Result();
        sdk.Login("admin", "wrong-password", platform.address(), "", login);
        assertFalse(login.await());
    }

    @Test
    public void resourceTreeIsWalkedPageByPage() throws Exception {
        login();
        Result root = new Result();
        sdk.getRootCtrlCenterInfo(0, 1, 1, 20, root);
        assertTrue(root.await());
        RootCtrlCenter center = (RootCtrlCenter) root.value;
        assertEquals("Headquarters", center.getName());

        Result rootByModule = new Result();
        sdk.getRootCtrlCenterInfo(1, 1, 20, rootByModule);
        assertTrue(rootByModule.await());
        // Both overloads of getRootCtrlCenterInfo must return the same root.
        assertEquals(center.getID(), ((RootCtrlCenter) rootByModule.value).getID());

        Result first = new Result();
        Result second = new Result();
        // With page size 2, page 1 holds two nodes and page 2 holds one, so the root has three
        // children and the pages do not overlap.
        sdk.getSubResourceList(1, 1, 2, center.getNodeType(), center.getID(), first);
        sdk.getSubResourceList(1, 2, 2, center.getNodeType(), center.getID(), second);
        assertTrue(first.await() && second.await());
        SubResourceParam page1 = (SubResourceParam) first.value;
        SubResourceParam page2 = (SubResourceParam) second.value;
        assertEquals(2, page1.getNodeList().size());
        assertEquals(1, page2.getNodeList().size());
        assertNotEquals(page1.getNodeList().get(0).getID(), page2.getNodeList().get(0).getID());

        SubResourceNodeBean region = page1.getNodeList().get(0);
        Result cameras = new Result();
        // Among the first region's children, the first is a camera with live, PTZ and playback
        // rights; the third has neither live nor PTZ rights.
        sdk.getSubResourceList(1, 1, 10, region.getNodeType(), region.getID(), cameras);
        assertTrue(cameras.await());
        SubResourceNodeBean camera = ((SubResourceParam) cameras.value).getNodeList().get(0);
        assertEquals("cam-101", camera.getSysCode());
        assertTrue(sdk.checkLivePermission(camera));
        assertTrue(sdk.checkPtzPermission(camera));
        assertTrue(sdk.checkPlayBackPermission(camera));
        SubResourceNodeBean lane = ((SubResourceParam) cameras.value).getNodeList().get(2);
        assertFalse(sdk.checkLivePermission(lane));
        assertFalse(sdk.checkPtzPermission(lane));
        // A null node is refused rather than throwing.
        assertFalse(sdk.checkPtzPermission(null));
    }

    @Test
    public void aStaleSessionOrAPageBeyondTheEndFails() throws Exception {
        login();
        Result beyond = new Result();
        // Page 2 of size 20 fails because the root fits on page 1.
        sdk.getRootCtrlCenterInfo(1, 2, 20, beyond);
        assertFalse(beyond.await());

        // An unknown session id is still sent, and the platform's reply makes the call fail.
        LoginSession.getInstance().setSessionId("expired");
        Result stale = new Result();
        sdk.getSubResourceList(1, 1, 10, 1, "1", stale);
        assertFalse(stale.await());

        // With no session id the call fails before any request, so ok is read without await.
        LoginSession.getInstance().setSessionId(null);
        Result empty = new Result();
        sdk.getRootCtrlCenterInfo(1, 1, 20, empty);
        assertFalse("no session: fails at once", empty.ok);
    }
}
