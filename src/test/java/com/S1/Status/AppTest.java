package com.S1.Status;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.S1.Status.activities.MainActivity;
import com.S1.Status.utils.Config;
import com.android.volley.NetworkDispatcher;
import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import statusserver.StatusServer;

/**
 * Runs each test against a fresh server replacement on the port R.string.link names, with the
 * providers a device would start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StatusServer server;

    @Before
    public void startServer() throws Exception {
        Config.status_ = null;
        Config.ad_count_ = 0;
        // Waits while another test run on this machine holds the port.
        for (int tries = 0; server == null; tries++) {
            try {
                server = StatusServer.start(port(), serverRoot());
            } catch (BindException e) {
                if (tries == 1200) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.S1.Status.com.squareup.picasso");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.S1.Status.FacebookInitProvider");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Path serverRoot() {
        return Path.of("stubs/server");
    }

    /**
     * A copy of the server's data files with lines added to one of them (a later key of
     * ads.properties overrides the earlier one), for tests that need other data; media is left out.
     */
    protected static Path serverData(String file, String lines) {
        try {
            Path data = Files.createDirectories(Files.createTempDirectory("server").resolve("data"));
            try (Stream<Path> files = Files.list(Path.of("stubs/server/data"))) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Files.copy(f, data.resolve(f.getFileName()));
                }
            }
            Files.writeString(data.resolve(file), lines, StandardOpenOption.APPEND);
            return data.getParent();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Shows a tab of MainActivity and returns its fragment.
     */
    protected static <T extends Fragment> T fragment(MainActivity main, Class<T> type, int tab) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Starts a screen the way its callers do, with string extras (name, value, ...).
     */
    protected static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The item's share count as the server now lists it.
     */
    protected static int servedShares(String id) {
        String link = RuntimeEnvironment.getApplication().getString(R.string.link);
        try (InputStream in = new URL(link + "api/home_page.php?pageno=1&records=100").openStream()) {
            JSONArray items = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("id").equals(id)) {
                    return items.getJSONObject(i).getInt("share");
                }
            }
            throw new AssertionError("no item " + id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The ranges ("start+count") that the list's adapter reports inserted from now on. */
    protected static List<String> insertions(RecyclerView list) {
        List<String> ranges = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                ranges.add(start + "+" + count);
            }
        });
        return ranges;
    }

    /** Volley's live network threads: every request queue starts its own. */
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.link)).getPort();
    }

    /**
     * Runs the main looper until the condition holds: the server's answers arrive on Volley's
     * threads and are delivered through it.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
