/*
 * Checks that a refused init reports a result code and leaves the SDK able to init later. First
 * the channel config comes from a temporary apk whose hrgameconfig.xml names a class that does not
 * exist, which gives 1009. Next the stub server's secret for app 2001 is changed so that the
 * server refuses, which gives 1001 and leaves the SDK uninited. Finally the stub is reset, and the
 * same init succeeds with 1000.
 */
package com.alnelor.channelsdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.alnelor.gamecenter.bean.SDKConfig;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Init's refusals, in a JVM of their own: they need a channel not yet loaded and an SDK not yet inited. */
@RunWith(GameRunner.class)
public class ChannelPlatformInitTest {
    @Test
    public void refusedInitsReportTheirCodeAndInitCanBeTriedAgain() throws Exception {
        // An apk is a zip, so AssetManager.addAssetPath can read the config asset from this file.
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/hrgameconfig.xml"));
            zip.write("<config><channel>com.alnelor.channelsdk.NoSuchChannel</channel></config>".getBytes(UTF_8));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        GameHost.Results unloadable = new GameHost.Results();
        // Only getAssets is overridden, so the config is read from the temporary apk while
        // everything else comes from a real game activity.
        ChannelPlatform.getInstance().init(new ContextWrapper(Robolectric.buildActivity(GameHost.GameActivity.class).setup().get()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        }, unloadable);
        assertEquals("{\"resultCode\":1009}", unloadable.last(1));

        StubServer.setSecretKey("2001", "another-key");
        GameHost.Results refused = new GameHost.Results();
        GameHost.startAndInit(refused);
        assertEquals("{\"resultCode\":1001}", refused.last(1));
        assertFalse(SDKConfig.getInstance().isInited());

        StubServer.reset();
        GameHost.Results accepted = new GameHost.Results();
        GameHost.startAndInit(accepted);
        assertEquals("{\"resultCode\":1000}", accepted.last(1));
    }
}
