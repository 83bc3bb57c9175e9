/*
 * Performs the file work for the package update steps in this order: openWorkspace prepares the
 * working folder, download fills it, checkMd5 verifies it, merge applies a patch to the previous
 * version's file, unzip expands the archive, and activate renames the working folder into place.
 * openWorkspace sets channelDir and updatingDir on the package. oldFile and activate rely on both,
 * so openWorkspace must run first.
 */
package app.common.gecko.core.interceptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.common.gecko.core.GeckoConfig;
import app.common.gecko.core.lock.UpdateLock;
import app.common.gecko.core.model.UpdatePackage;
import app.common.gecko.core.util.NetworkUtils;
import app.util.SdkUtils;
import io.sigpipe.jbsdiff.Patch;

/**
 * The file work of the update steps. A channel's versions sit in <dir>/<accessKey>/<channel>/<version>/; a
 * new one is built in "<version>--updating" and renamed into place under the channel's update.lock. A zip
 * package keeps its archive as res.zip (patches apply to it) and its files under res/.
 */
public final class PackageSteps {

    /**
     * The archive name inside a zip version folder; oldFile looks it up in the previous version
     * when a patch is applied.
     */
    public static final String ZIP = "res.zip";
    public static final String PATCH = "res.patch";

    private PackageSteps() {
    }

    /** Starts a clean "<version>--updating" folder for the package. */
    public static void openWorkspace(File dir, UpdatePackage pkg) {
        pkg.channelDir = new File(new File(dir, pkg.accessKey), pkg.channel);
        pkg.updatingDir = new File(pkg.channelDir, pkg.version + "--updating");
        // Deletes anything left from an earlier run of the same version, then recreates the folder
        // empty.
        NetworkUtils.deleteFile(pkg.updatingDir);
        pkg.updatingDir.mkdirs();
    }

    public static File download(GeckoConfig config, UpdatePackage.Content content, File target) throws IOException {
        // Returns target so the caller can store it as pkg.file in one step.
        config.netStack.download(content.url, SdkUtils.createBuffer(config.context, target, content.size));
        return target;
    }

    public static void checkMd5(File file, String md5) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) digest.update(chunk, 0, n);
        }
        StringBuilder hex = new StringBuilder();
        // Two lowercase hex digits per byte give a 32-character string. The comparison ignores
        // case, so an uppercase md5 from the server still matches.
        for (byte b : digest.digest()) hex.append(String.format("%02x", b));
        if (!hex.toString().equalsIgnoreCase(md5)) {
            throw new IOException("md5 mismatch for " + file.getName() + ": " + hex + " != " + md5);
        }
    }

    /** The same file in the version the patch applies to. */
    public static File oldFile(UpdatePackage pkg, String name) throws IOException {
        // For example, channelDir .../key/ch with fromVersion 5 and name res.zip gives
        // .../key/ch/5/res.zip.
        File old = new File(new File(pkg.channelDir, String.valueOf(pkg.patch.fromVersion)), name);
        if (!old.isFile()) {
            throw new IOException("no local version " + pkg.patch.fromVersion + " to patch: " + old);
        }
        return old;
    }

    /** bsdiff patch: old + patch gives target. */
    public static void merge(File old, File patch, File target) throws Exception {
        try (OutputStream out = new FileOutputStream(target)) {
            // Reads both files whole into memory, so memory use grows with the size of the old
            // file plus the patch.
            Patch.patch(Files.readAllBytes(old.toPath()), Files.readAllBytes(patch.toPath()), out);
        }
    }

    public static void unzip(File zip, File destDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] chunk = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(destDir, entry.getName());
                // A directory entry only creates the folder; it has no bytes to copy.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry may come before its
                // folder's entry, or with no folder entry at all.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = in.read(chunk)) > 0; ) os.write(chunk, 0, n);
                }
            }
        }
    }

    /** Renames "<version>--updating" to "<version>" under the channel's update lock. */
    public static void activate(UpdatePackage pkg) throws IOException {
        // The channel's update.lock serialises activations within one channel. The finally block
        // releases it even when the rename fails.
        UpdateLock lock = UpdateLock.lock(new File(pkg.channelDir, "update.lock").getPath());
        try {
            File target = new File(pkg.channelDir, String.valueOf(pkg.version));
            // Any folder already at the version's name is deleted first, because renameTo cannot
            // replace an existing folder on every platform.
            NetworkUtils.deleteFile(target);
            if (!pkg.updatingDir.renameTo(target)) {
                throw new IOException("activate failed: " + target);
            }
            // Cleared once the rename succeeds, because the working folder no longer exists under
            // that name.
            pkg.updatingDir = null;
        } finally {
            lock.unlock();
        }
    }
}
