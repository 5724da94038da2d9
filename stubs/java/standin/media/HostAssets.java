/*
 * Stand-in for the host app's packed assets (this project ships none): add() packs a file,
 * uncompressed as an APK packs media, and adds it to the app's assets, where AssetManager.openFd
 * finds it.
 */
package standin.media;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HostAssets {
    public static void add(String name, byte[] bytes) throws IOException {
        File apk = File.createTempFile("host-assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            ZipEntry entry = new ZipEntry("assets/" + name);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(bytes.length);
            CRC32 crc = new CRC32();
            crc.update(bytes);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(bytes);
        }
        RuntimeEnvironment.getApplication().getAssets().addAssetPath(apk.getAbsolutePath());
    }
}
