/*
 * Serves a file from the local test server, runs the task built from an owner, a URL and a file
 * name on the test thread, and checks the saved bytes, the media player's data source and the
 * lambda in owner.f. A second run against an error path must leave no file.
 */
package com.alibaba.sdk.android.feedback.xblink.f.a;

import android.os.Looper;

import com.alibaba.sdk.android.feedback.util.j;
import com.brilevel.fumes.AppTestBase;

import cn.syritra.applib.http.TestHttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTaskTest extends AppTestBase {
    @Test
    public void downloadsWritesAndPlaysTheFile() throws Exception {
        TestHttpServer web = new TestHttpServer();
        File file = new File(j.b, "voice.amr");
        // The file is deleted first so that a copy from an earlier run cannot pass the byte
        // comparison.
        file.delete();
        // Registers a 1000 ms duration and no preparation delay for that path, which the shadow
        // player looks up when it is given this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        boolean[] done = new boolean[1];
        k owner = new k();
        owner.f = mp -> done[0] = true;
        try {
            // run() is called directly, so all of its work has finished before the assertions.
            new l(owner, web.url("/file"), "voice.amr").run();
            assertArrayEquals(TestHttpServer.FILE, Files.readAllBytes(file.toPath()));
            assertTrue(owner.e.b());
            assertEquals(DataSource.toDataSource(file.getAbsolutePath()), player[0].getDataSource());
            // Advancing the main looper by one second lets the 1000 ms playback reach its end,
            // after which done[0] must be set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(done[0]);

            k failed = new k();
            new l(failed, web.url("/err"), "missing.amr").run();
            assertNull(failed.e);
            assertFalse(new File(j.b, "missing.amr").exists());
        } finally {
            web.stop();
        }
    }

}
