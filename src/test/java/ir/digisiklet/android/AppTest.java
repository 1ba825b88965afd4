/*
 * Base class for the Robolectric tests. Each test class gets one ShopServer on port 8080, and each
 * test builds its own MainActivity and NavController through launch(), which must come before any
 * view helper since activity is null until then. until() and settle() advance the main looper's
 * clock, and until() also waits in real time for the server's answers. offline() puts a silent
 * socket in the server's place during an action.
 */
package ir.digisiklet.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.shop.server.ShopServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixmera.android.digikalatheme.views.activities.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the shop stand-in on the base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ShopServer shop;
    protected MainActivity activity;
    protected NavController nav;

    @BeforeClass
    public static void startShop() throws IOException {
        // offline() rebinds this same port, so both must agree.
        shop = new ShopServer(8080);
    }

    @AfterClass
    public static void stopShop() {
        shop.stop();
    }

    /** starts the app as its launcher does */
    protected void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.nav_host);
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** chooses a tab of the bottom navigation */
    protected void tab(int id) {
        ((BottomNavigationView) view(R.id.bottom_nav)).setSelectedItemId(id);
    }

    /** the screen shown */
    protected <T extends Fragment> T screenFragment() {
        settle();
        // The primary navigation fragment of the nav host's child manager is the destination on
        // screen. The cast is unchecked, so a wrong T fails only where the result is used.
        return (T) ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected <T extends View> T screen() {
        return (T) screenFragment().getView();
    }

    /** runs the main looper, its clock going on, until done holds while the shop's answers come in */
    public static void until(BooleanSupplier done) {
        // The 10 s deadline is in real time because answers come from the server's own thread, not
        // from the simulated clock.
        long end = System.currentTimeMillis() + 10_000;
        // The looper runs once before the first check. Each later round sleeps 10 ms of real time,
        // then advances the clock 10 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** does what the user does while the shop can't be reached, until the app says so */
    protected static void offline(Runnable action) throws IOException {
        shop.stop();
        try {
            // A plain socket bound on the port accepts connections but never reads them, so a
            // request waits instead of being refused.
            try (ServerSocket silent = new ServerSocket(8080)) { // takes connections, answers none
                action.run();
            }
            until(() -> RuntimeEnvironment.getApplication().getString(R.string.connection_error)
                    .equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // A new server comes up even if the action or the wait failed. It reloads its data, so
            // tokens, codes and accounts added earlier are gone.
            shop = new ShopServer(8080);
        }
    }

    /** lets animations and pending work finish */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The holder exists only after the RecyclerView has laid out the scrolled-to row.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** the texts of the items shown */
    protected static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, meaning the rows laid out now and not every adapter
        // item. Each must be a TextView or a group whose first child is one, or the cast throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView text = item instanceof TextView ? (TextView) item : (TextView) ((ViewGroup) item).getChildAt(0);
            texts.add(text.getText().toString());
        }
        return texts;
    }
}
