/*
 * Gives each Robolectric test a prepared host and the helpers it needs to drive the VMSNetSDK
 * singleton against the local Platform server. setUpHost runs before every test. It creates the
 * shared Platform once, resets its version, reloads the SDK's version constant, reports external
 * storage as mounted with free blocks, and initialises the SDK with the application context. Tests
 * pass a Result as the SDK listener and then call await, which pumps the main looper through until
 * so that callbacks posted there get delivered. field and playState read private SDK state by
 * reflection, so renaming those fields breaks them.
 */
package com.hikvision.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;

import com.hikvision.sdk.consts.SDKConstant;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.Platform;

/** Does the host's part (the platform stand-in, storage, init) and waits for the SDK's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {
    /**
     * Static, so one server serves every test in the JVM. It is created lazily in setUpHost and is
     * never closed here.
     */
    protected static Platform platform;
    /**
     * VMSNetSDK is a singleton, so windows, players and login state carry from one test to the
     * next unless each test stops what it started.
     */
    protected final VMSNetSDK sdk = VMSNetSDK.getInstance();

    /** Records what the SDK reports to a listener. */
    public static class Result implements OnVMSNetSDKBusiness {
        /**
         * Null means no answer has come yet. Only onSuccess or onFailure sets it, so status
         * callbacks alone never end a wait. The fields are volatile because the SDK may call back
         * on a thread other than the test's.
         */
        public volatile Boolean ok;
        public volatile Object value;
        public final List<Integer> statuses = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(Object obj) {
            // value is written before the volatile ok, so a thread that reads ok as true also sees
            // this value.
            value = obj;
            ok = true;
        }

        @Override
        public void onFailure() {
            ok = false;
        }

        @Override
        public void onStatusCallback(int status) {
            statuses.add(status);
        }

        /**
         * Returns true after onSuccess and false after onFailure, or fails with "timed out" after
         * ten seconds. ok cannot be null at the return, because until returns only once the
         * condition holds.
         */
        public boolean await() throws Exception {
            until(() -> null != ok);
            return ok;
        }
    }

    @Before
    public void setUpHost() throws Exception {
        if (null == platform) {
            platform = new Platform();
        }
        // Reset on every test because tests switch to older versions before logging in.
        // initPlatformVersion resets SDKConstant.VERSION, which RulesTest shows analystVersionInfo
        // changes.
        platform.setVersion("V2.6.0");
        SDKConstant.initPlatformVersion();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 200000 for each block count on the storage root, so a free-space check by the
        // SDK sees room for captures and records.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 200000, 200000);
        VMSNetSDK.init(RuntimeEnvironment.getApplication());
    }

    protected void login() throws Exception {
        Result login = new Result();
        // Logs in to the server's address and fails the calling test if the SDK answers with
        // onFailure.
        sdk.Login("admin", "Abcd1234!", platform.address(), "", login);
        assertTrue(login.await());
    }

    protected static SurfaceView surface() {
        return new SurfaceView(RuntimeEnvironment.getApplication());
    }

    protected static File dir(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked first, so one that already holds returns without idling. Each
        // failed check idles the main looper and then sleeps 5 ms so background threads can
        // progress. An exception thrown by the condition propagates to the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** A record file begins with the stream head that the RTSP stand-in sends first. */
    protected static void assertBeginsWithStreamHead(File record) throws Exception {
        byte[] head = new byte[8];
        // Reads the whole file. A file shorter than eight bytes makes arraycopy throw instead of
        // failing the comparison.
        System.arraycopy(Files.readAllBytes(record.toPath()), 0, head, 0, 8);
        assertArrayEquals(new byte[]{0, 0, 0, 16, 'H', 'E', 'A', 'D'}, head);
    }

    /** The play state (0 init, 1 started, 2 picture shown) of a live or playback player. */
    protected int playState(String list, int index) throws Exception {
        return playState(sdk, list, index);
    }

    protected static int playState(Object owner, String list, int index) throws Exception {
        // index is one-based: window 1 is element 0 of the named list.
        Object business = ((List<?>) field(owner, list)).get(index - 1);
        Object player = field(business, "player");
        return (Integer) field(player, "playState");
    }

    protected static Object field(Object owner, String name) throws Exception {
        // Walks up from the runtime class, so private fields declared in superclasses are found.
        // The first class that declares the name wins, so a subclass field hides a superclass
        // field of the same name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
