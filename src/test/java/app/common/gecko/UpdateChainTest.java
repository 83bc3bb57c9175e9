/*
 * Runs the package download chain against a local backend and checks both the files it leaves on
 * disk and what the listener is told. Each test starts the backend, builds the server URL from its
 * port and gives the chain a fresh temporary folder and a config with one access key. update()
 * asks for three channels under that key and runs the chain once. A second call, made after the
 * backend gains version 2 of two channels, is expected to reach them as patches over the version 1
 * files that the first call activated.
 */
package app.common.gecko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.preload.geckox.model.CheckRequestBodyModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.common.gecko.core.GeckoConfig;
import app.common.gecko.core.listener.InterceptorListeners;
import app.common.gecko.core.listener.UpdateListener;
import app.common.gecko.core.model.UpdatePackage;
import app.core.BuildFlags;
import app.util.SdkUtils;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateChainTest {
    /**
     * A new folder for each test, so files from one test's updates never show up in another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final BackendServer backend = new BackendServer();
    /**
     * Records each listener callback as text, to be compared with strings such as "activated
     * key/web@1".
     */
    private final List<String> told = new ArrayList<>();
    private final UpdateListener listener = new UpdateListener() {
        @Override
        public void onActivateSuccess(UpdatePackage pkg) {
            // Patch activations get a " by patch" suffix, which the second round's assertions look
            // for.
            told.add("activated " + pkg + (pkg.isPatch ? " by patch" : ""));
        }

        @Override
        public void onUpdateFailed(UpdatePackage pkg, Throwable error) {
            told.add("failed " + pkg);
        }
    };
    private File dir;
    private GeckoConfig config;

    @Before
    public void setUp() throws Exception {
        // The port returned by start goes into the server URL the chain requests from, so this has
        // to run before update().
        BuildFlags.SERVER_URL = "http://127.0.0.1:" + backend.start(0) + "/";
        dir = temp.newFolder("gecko");
        config = new GeckoConfig();
        config.context = RuntimeEnvironment.getApplication();
        config.host = "gecko.example";
        config.accessKeys = Collections.singletonList("key");
    }

    @After
    public void tearDown() {
        // Each test starts its own backend in setUp, so each one is stopped here.
        backend.stop();
    }

    private void update() throws Exception {
        // Maps the access key to the channels to check; "bad" is asked for alongside the others so
        // one failing package can be seen next to two that succeed.
        Map<String, List<CheckRequestBodyModel.TargetChannel>> wanted = new HashMap<>();
        wanted.put("key", Arrays.asList(new CheckRequestBodyModel.TargetChannel("web"),
                new CheckRequestBodyModel.TargetChannel("cfg"), new CheckRequestBodyModel.TargetChannel("bad")));
        // The version passed is "1.0"; the assertions read the folder right after proceed returns,
        // with no wait.
        SdkUtils.buildDownloadChain(listener, dir, config, new InterceptorListeners(), null, wanted, "1.0").proceed(null);
    }

    /**
     * Builds an in-memory zip with index.html holding the given page and a fixed js/app.js; the
     * fixed script lets the second round check that a patch keeps files it did not change.
     */
    private static byte[] zip(String page) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip stream writes its central directory, so the bytes are only taken after
        // this block ends.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(page.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("js/app.js"));
            zip.write("console.log(1)".getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /**
     * Reads a file under the package folder as UTF-8 text; a missing file throws and fails the
     * test.
     */
    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void fullPackagesThenPatchesEndActivatedAndABadMd5ActivatesNothing() throws Exception {
        // The web package has no file name and is expected to be unpacked under res, while cfg
        // names config.json and its bytes are expected under that name.
        backend.geckoPackages.add(new BackendServer.GeckoPackage("key", "web", 1, null, zip("<p>one</p>")));
        backend.geckoPackages.add(new BackendServer.GeckoPackage("key", "cfg", 1, "config.json", "{\"v\":1}".getBytes()));
        BackendServer.GeckoPackage bad = new BackendServer.GeckoPackage("key", "bad", 1, null, zip("<p>bad</p>"));
        // Overwrites the advertised digest so the download fails its check. Afterwards neither the
        // version folder nor its "--updating" work folder may exist.
        bad.md5 = "00000000000000000000000000000000";
        backend.geckoPackages.add(bad);
        update();
        assertEquals("<p>one</p>", read("key/web/1/res/index.html"));
        assertEquals("{\"v\":1}", read("key/cfg/1/config.json"));
        assertFalse(new File(dir, "key/bad/1").exists());
        assertFalse(new File(dir, "key/bad/1--updating").exists());
        // containsAll rather than equals, because these assertions do not fix the order of the
        // three channels' callbacks.
        assertTrue(told.containsAll(Arrays.asList("activated key/web@1", "activated key/cfg@1", "failed key/bad@1")));
        assertFalse(told.contains("activated key/bad@1"));

        // Cleared so the second round's checks see only the callbacks of the patch updates.
        told.clear();
        backend.geckoPackages.add(new BackendServer.GeckoPackage("key", "web", 2, null, zip("<p>two</p>")));
        backend.geckoPackages.add(new BackendServer.GeckoPackage("key", "cfg", 2, "config.json", "{\"v\":2}".getBytes()));
        update();
        assertEquals("<p>two</p>", read("key/web/2/res/index.html"));
        // js/app.js is the same in both versions, so finding it shows the patched result holds the
        // whole package; the res.patch file must be gone once it is applied.
        assertEquals("console.log(1)", read("key/web/2/res/js/app.js"));
        assertFalse(new File(dir, "key/web/2/res.patch").exists());
        assertEquals("{\"v\":2}", read("key/cfg/2/config.json"));
        assertTrue(told.containsAll(Arrays.asList("activated key/web@2 by patch", "activated key/cfg@2 by patch")));
    }
}
