/*
 * Robolectric tests of the cache cleanup and clean statistics in SdkUtils. Each test gets a
 * temporary folder and a new BackendServer on a free port; its URL goes into
 * BuildFlags.SERVER_URL, and the server is stopped afterwards. Cleanup work runs on
 * BackgroundExecutor, so the tests call drainBackground before looking at the files. The
 * statistics test checks that a recorded clean is uploaded by the next uploadStatistics call and
 * by no later one.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.common.gecko.core.GeckoConfig;
import app.common.gecko.core.clean.CleanTask;
import app.common.gecko.core.executor.BackgroundExecutor;
import app.common.gecko.core.lock.UpdateLock;
import app.core.BuildFlags;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkUtilsCacheTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final BackendServer backend = new BackendServer();
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        BuildFlags.SERVER_URL = "http://127.0.0.1:" + backend.start(0) + "/";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Queues a no-op behind any work already on the executor and waits up to 5 s for it to run;
     * this relies on the executor running tasks in the order they were given.
     */
    private static void drainBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.getInstance().executor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void cleanupKeepsTheNewestVersionAndUpdatesInProgressUnlessTheUpdateLockIsHeld() throws Exception {
        File channel = temp.newFolder("key", "channel");
        for (String name : Arrays.asList("3", "5", "4--updating", "7--updating", "2--pending-delete", "junk")) {
            new File(channel, name + "/res").mkdirs();
        }
        // While the channel's update.lock is held, the first pass must leave every directory in
        // place.
        UpdateLock held = UpdateLock.tryLock(channel + "/update.lock");
        SdkUtils.cleanupLockedDirs(channel.getPath());
        drainBackground();
        held.unlock();
        assertTrue(new File(channel, "3").exists());
        assertTrue(new File(channel, "junk").exists());

        // With the lock free, only the highest of the plain versions 3 and 5 stays, and 3 is
        // removed without a --pending-delete copy left behind. 4--updating is below 5 and goes,
        // while 7--updating is above 5 and stays. Existing --pending-delete directories and names
        // that are not versions, such as junk, are removed.
        SdkUtils.cleanupLockedDirs(channel.getPath());
        drainBackground();
        assertFalse(new File(channel, "3").exists());
        assertFalse(new File(channel, "3--pending-delete").exists());
        assertTrue(new File(channel, "5/res").exists());
        assertFalse(new File(channel, "4--updating").exists());
        assertTrue(new File(channel, "7--updating").exists());
        assertFalse(new File(channel, "2--pending-delete").exists());
        assertFalse(new File(channel, "junk").exists());
    }

    @Test
    public void cleanStatisticsAreStoredThenUploadedOnce() throws Exception {
        CleanTask task = new CleanTask();
        task.dir = temp.newFolder("old");
        task.accessKey = "key";
        task.channel = "channel";
        task.cleanType = 2;
        // 5,000,000,000 is above Integer.MAX_VALUE, so the sent id shows that the package id is
        // kept as a long.
        task.packageId = 5_000_000_000L;
        SdkUtils.deleteCacheFiles(context, Arrays.asList(task), null);
        assertFalse(task.dir.exists());

        GeckoConfig config = new GeckoConfig();
        config.context = context;
        config.appId = 7;
        config.host = "gecko.example";
        SdkUtils.uploadStatistics(config);
        SdkUtils.uploadStatistics(config); // nothing left: no second upload

        assertEquals(1, backend.geckoStatistics.size());
        JsonObject sent = backend.geckoStatistics.get(0).getAsJsonArray("packages").get(0).getAsJsonObject();
        assertEquals("key", sent.get("accessKey").getAsString());
        assertEquals(200, sent.get("statsType").getAsInt());
        assertEquals(5_000_000_000L, sent.get("id").getAsLong());
        assertFalse(sent.has("errCode"));
        assertEquals(7, backend.geckoStatistics.get(0).getAsJsonObject("common").get("aid").getAsInt());
    }
}
