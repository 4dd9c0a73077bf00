/*
 * Tests the Example screen's list. It covers the three bundled rows, the rows appended from an
 * online menu served by a loopback HttpServer, and the star that saves a row to the favorites
 * database and removes it. Every read waits through Screens until the expected count is both in
 * the adapter and laid out. The static port and requested fields pass values between the server's
 * thread, the thread that opens connections and the test thread.
 */
package dorvaria.cncprogramming.cnctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleTest {
    /**
     * Stays 0 until the first serve. After that it holds the newest server's port, which the https
     * handler installed once per JVM reads at connection time; volatile because that read happens
     * on the app's network thread.
     */
    private static volatile int port;
    /**
     * The path of the last request the server received. It is reset to null by each serve, written
     * on the server's thread and polled on the test thread.
     */
    private static volatile String requested;

    @Test
    public void listsTheBundledExamplesAndOpensTheTappedPage() throws Exception {
        Example screen = Robolectric.buildActivity(Example.class).setup().get();
        // Rows 0 to 2 are the bundled examples, and row 2 is "Turning a shaft".
        RecyclerView list = Screens.list(screen, 3);
        assertEquals("Turning a shaft", Screens.title(list, 2));

        Screens.row(list, 2, R.id.img1).performClick();
        // Example sends Activity_ID 2, and a bundled page is an asset address.
        Screens.assertOpensPage(2, "file:///android_asset/example/turning.html");
    }

    @Test
    public void appendsTheOnlineExamplesAfterTheBundledOnes() throws Exception {
        // Two online entries with status 200. Their items are paths that the app joins onto its
        // content host's html folder, as the click on row 4 checks.
        HttpServer server = serve(200, "[{\"name\": \"Threading\", \"items\": \"threading.html\"},"
                + " {\"name\": \"Pocketing\", \"items\": \"pocket/step1.html\"}]");
        try {
            Example screen = Robolectric.buildActivity(Example.class).setup().get();
            // 5 rows: the 3 bundled rows first, then the 2 online ones in the order the JSON lists
            // them.
            RecyclerView list = Screens.list(screen, 5);
            // The app asked for this path on its own https host, and the handler redirected that
            // request here.
            assertEquals("/education/cnc/online_menus.json", requested);
            assertEquals("Turning a shaft", Screens.title(list, 2));
            assertEquals("Threading", Screens.title(list, 3));
            assertEquals("Pocketing", Screens.title(list, 4));

            Screens.row(list, 4, R.id.img1).performClick();
            assertEquals("https://content.example/education/cnc/html/pocket/step1.html",
                    Screens.nextStarted().getStringExtra("file_path"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedFetchLeavesTheBundledList() throws Exception {
        HttpServer server = serve(404, "not found");
        try {
            Example screen = Robolectric.buildActivity(Example.class).setup().get();
            RecyclerView list = Screens.list(screen, 3);
            Screens.idleUntil(() -> requested != null);
            // Once the 404 has been answered, the sleep gives the app's response handling time to
            // post back. The final idle then runs anything posted, so a wrongly appended row would
            // show in the count.
            Thread.sleep(300);
            Screens.idleUntil(() -> true);
            assertEquals(3, list.getAdapter().getItemCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theStarSavesARowAndUnsavesIt() throws Exception {
        Example screen = Robolectric.buildActivity(Example.class).setup().get();
        RecyclerView list = Screens.list(screen, 3);
        // yfav is the star an unsaved row shows. After a click, nfav shows instead.
        Screens.row(list, 0, R.id.yfav).performClick();
        assertStar(list, 0, true);
        // Rebinding proves the starred state comes from stored data, not only from the click
        // changing the views.
        rebind(list);
        assertStar(list, 0, true);
        // a saved row's view recycled for an unsaved item, as scrolling does
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(recycled, 1);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.nfav).getVisibility());
        // In the cursor as read here, column 1 holds the title, column 2 the page address and
        // column 3 the text "0".
        Cursor saved = screen.database.getAllFavorites();
        assertTrue(saved.moveToFirst());
        assertEquals("Facing a block", saved.getString(1));
        assertEquals("file:///android_asset/example/facing.html", saved.getString(2));
        assertEquals("0", saved.getString(3));

        // A new screen instance reads the saved state back from the database, so row 0 starts
        // starred and row 1 does not.
        Example reopened = Robolectric.buildActivity(Example.class).setup().get();
        list = Screens.list(reopened, 3);
        assertStar(list, 0, true);
        assertStar(list, 1, false);
        Screens.row(list, 0, R.id.nfav).performClick();
        assertStar(list, 0, false);
        rebind(list);
        assertStar(list, 0, false);
        // Unsaving removes the database row, not just the star.
        assertEquals(0, reopened.database.getAllFavorites().getCount());
    }

    @Test
    public void unsavingATitleThatIsNotSavedKeepsTheStar() throws Exception {
        Example screen = Robolectric.buildActivity(Example.class).setup().get();
        RecyclerView list = Screens.list(screen, 3);
        Screens.row(list, 1, R.id.yfav).performClick();
        // deleteFavoriteByTitle returns the number of rows deleted: 1 the first time here.
        assertEquals(1, (int) screen.database.deleteFavoriteByTitle("Drilling a bolt circle"));

        // The title is already gone, so the delete counts 0. The later tap on nfav then finds
        // nothing to remove, and the test expects the row to stay starred.
        assertEquals(0, (int) screen.database.deleteFavoriteByTitle("Drilling a bolt circle"));
        Screens.row(list, 1, R.id.nfav).performClick();
        assertStar(list, 1, true);
    }

    /**
     * notifyDataSetChanged makes every row rebind. The wait ends once row 0 has a laid-out holder
     * again.
     */
    private static void rebind(RecyclerView list) throws InterruptedException {
        list.getAdapter().notifyDataSetChanged();
        Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
    }

    /**
     * Exactly one of the two stars is visible: nfav when saved, yfav when not.
     */
    private static void assertStar(RecyclerView list, int position, boolean saved) {
        assertEquals(saved, Screens.row(list, position, R.id.nfav).getVisibility() == View.VISIBLE);
        assertFalse(saved == (Screens.row(list, position, R.id.yfav).getVisibility() == View.VISIBLE));
    }

    /**
     * Serves the online menus on loopback; the app keeps its own https address, which this JVM's
     * URL handler for https sends to that server.
     */
    private static HttpServer serve(int status, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Sends the status with the exact body length. Closing the response body in
        // try-with-resources completes the exchange.
        server.createContext("/", exchange -> {
            requested = exchange.getRequestURI().getPath();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Cleared after start but before any screen exists, so a non-null value can only come from
        // this test's request.
        requested = null;
        // URL.setURLStreamHandlerFactory may be called only once per JVM, and a second call throws
        // an Error. It is therefore installed on the first serve, and later servers are reached
        // through the port field.
        if (port == 0) {
            // Returning null for every protocol but https leaves the JVM's default handlers for
            // them.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // url.getFile() keeps the path and query but drops the host, so any https host
                    // reaches this loopback server over plain http.
                    return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                }
            });
        }
        // Set after the handler exists. A request can only arrive once a screen starts, and by
        // then the port is current.
        port = server.getAddress().getPort();
        return server;
    }
}
