/*
 * Drives the app's catalogue screens end to end in Robolectric, against the server that
 * AppRunner.useServer points ConstValue.BaseUrl at. Each screen is reached either by clicking
 * through from MainActivity or by starting it directly with an Intent built by with. Every test
 * first writes a signed-in user into the shared preferences. After each action, AppRunner.waitFor
 * drains the main looper until the network answers have filled the views, and only then are lists
 * and texts read, through the screen's own adapters and TextViews. The order tests tag their rows
 * with a nanoTime marker, so their database checks and cleanup through db_read and db_connect
 * touch only their own rows.
 */
package com.mimenix.mrstone;

import static com.mimenix.mrstone.AppRunner.next;
import static com.mimenix.mrstone.AppRunner.signedIn;
import static com.mimenix.mrstone.AppRunner.start;
import static com.mimenix.mrstone.AppRunner.texts;
import static com.mimenix.mrstone.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.mimenix.mrstone.UI.showFactoryProjectDetails.ShowFactoryProjectDetails;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Issue 5: factories / quarries / storehouses, factory details, product search, product details, price list
 * and order, my orders, product catalogue: each reached from the main screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

    /**
     * Runs before each test, and tearDown clears the spinner property after each one, so every
     * test sets the server address and real spinner selection again.
     */
    @Before
    public void setUp() {
        AppRunner.useServer();
        // spinners select as on a phone: Robolectric's own shortcut reports setSelection(-1) as a selection of -1
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Clearing the property keeps the real spinner selection from carrying into test classes that
     * run later in the same JVM.
     */
    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The state the language choice and sign-up leave, then the main screen. */
    private static MainActivity main(String language) {
        // Preferences and locale are set before start, because start runs the activity's whole
        // setup (create, start, resume) at once, and that setup would not see anything written
        // afterwards.
        signedIn(language);
        FirstActivity.applyLanguage(RuntimeEnvironment.getApplication(), language);
        return start(MainActivity.class);
    }

    /** What each row of the list shows in the given TextView, bound through the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list, int textId) {
        // The cast is unchecked because getAdapter returns a raw adapter type. The helper needs
        // only createViewHolder and bindViewHolder, which every adapter has.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is built and bound for each position, so every item is read, not just the
            // rows the RecyclerView has laid out on screen. A long list is therefore checked
            // whole.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Trimming and collapsing runs of whitespace to one space makes a name shown on two
            // lines compare as one string, such as "White Marble Alborz Stone Factory".
            out.add(((TextView) holder.itemView.findViewById(textId)).getText().toString().trim().replaceAll("\\s+", " "));
        }
        return out;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns only holders that are laid out, so the row is
        // scrolled into view first. The wait then drains the looper until layout has placed it.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int slides(Activity activity) {
        SliderLayout slider = activity.findViewById(R.id.slider);
        // The slider keeps its pager under the library's own view id, and the pager's adapter is
        // an InfinitePagerAdapter.
        ViewPagerEx pager = slider.findViewById(R.id.daimajia_slider_viewpager);
        // getRealCount gives the number of slides actually added, not the repeated count the
        // infinite pager reports.
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealCount();
    }

    private static void choose(Spinner spinner, String item) {
        // The item is picked by its shown text rather than by index, so the test does not depend
        // on where "All" or a given state sits in the list.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(item)) {
                spinner.setSelection(i);
                // The drain lets the selection listener run. In the filter dialogs, that listener
                // reloads the dependent town spinner.
                waitFor(() -> true);
                return;
            }
        }
        // A missing item fails with the full list of items, so the message shows what the spinner
        // actually offered.
        throw new AssertionError(item + " not in " + items(spinner));
    }

    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            out.add(spinner.getAdapter().getItem(i).toString());
        return out;
    }

    private static Dialog openFilter(Activity activity) {
        activity.findViewById(R.id.filterIv).performClick();
        waitFor(() -> true);
        // getLatestDialog returns whichever dialog was shown last, which after the drain is the
        // filter dialog the click opened.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        // Surrounding whitespace is trimmed, so padding in a layout or answer does not break
        // equality checks.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /** The screen's title once its answer has come: the detail screens load in the background. */
    private static String title(Activity activity) {
        // An empty title means the detail answer has not arrived yet. waitFor keeps draining the
        // looper until text appears, or fails after 20 seconds.
        waitFor(() -> !text(activity, R.id.titleTv).isEmpty());
        return text(activity, R.id.titleTv);
    }

    private static boolean shown(Activity activity, int id) {
        // Only this view's own visibility is checked, not its parents'. A VISIBLE view inside a
        // GONE layout therefore still counts as shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A finger's tap on the row, for lists that read touches rather than clicks. */
    private static void tap(RecyclerView list, int position) {
        View child = row(list, position);
        // getLeft and getTop are relative to the RecyclerView, the item's parent, so the point is
        // already in the list's coordinates. For a row at left 0, top 200, 1080 wide and 100 high,
        // the tap lands at (540, 250).
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well under the long-press timeout, so the list
        // sees a plain tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    private static Intent with(Class<?> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as name and value pairs: with(X.class, "id", "1", "name", "White Marble")
        // puts two string extras. An odd count throws ArrayIndexOutOfBoundsException when it
        // reaches the last name.
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    private static String dbRead(String sql) throws Exception {
        // Blocks the test thread on get until the query's answer is back, and returns the JSON
        // array text that the tests parse or compare.
        return new db_read(sql).execute().get();
    }

    /** Job 1: the factories tile lists the live factories in position order; typing and the state/town filter narrow it. */
    @Test
    public void factoriesListNarrowsByTextStateAndTown() {
        MainActivity main = main("english");
        main.findViewById(R.id.factoryIV).performClick();
        SearchFactory factories = next(main, SearchFactory.class);
        RecyclerView list = factories.findViewById(R.id.recycler_view);
        // The list fills from the network after the screen starts, so rows are read only once the
        // adapter has items.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> names = rows(list, R.id.nameTv);
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Alborz Stone Factory", "Zagros Stone Factory", "Kavir Stone Factory")));
        assertTrue(names.indexOf("Alborz Stone Factory") < names.indexOf("Zagros Stone Factory"));
        assertFalse(names.contains("Pars Stone Storehouse"));

        ((EditText) factories.findViewById(R.id.searchEt)).setText("zagros");
        // No looper drain follows setText, so the narrowing must happen during the text change
        // itself. The lower-case "zagros" still finds "Zagros Stone Factory".
        assertEquals(Arrays.asList("Zagros Stone Factory"), rows(list, R.id.nameTv));
        ((EditText) factories.findViewById(R.id.searchEt)).setText("");

        Dialog dialog = openFilter(factories);
        // In this dialog, karbordSp holds the states and abadSp the towns, as the asserted items
        // show.
        Spinner states = dialog.findViewById(R.id.karbordSp);
        Spinner towns = dialog.findViewById(R.id.abadSp);
        assertTrue(items(states).containsAll(Arrays.asList("All", "Isfahan", "Yazd")));
        assertFalse(items(states).contains("Tehran"));
        choose(states, "Yazd");
        // The town spinner reloads after the state choice, so the test waits for its new size:
        // "All" plus one town.
        waitFor(() -> items(towns).size() == 2);
        assertEquals(Arrays.asList("All", "Khezrabad"), items(towns));
        choose(towns, "Khezrabad");
        // OK applies both choices at once, and the list is read right after the click without any
        // wait.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(Arrays.asList("Kavir Stone Factory"), rows(list, R.id.nameTv));

        // Opening the row starts FactoryDetailActivity, and its title confirms that the row's own
        // factory was passed on.
        row(list, 0).performClick();
        assertEquals("Kavir Stone Factory", title(next(factories, FactoryDetailActivity.class)));
    }

    /** Job 2: the details of an ad: info lines, gallery, products, projects, map marker, phone numbers, VR and video. */
    @Test
    public void factoryDetailsShowEverythingOfTheAd() {
        signedIn("english");
        // Starts the detail screen directly with the ad's id extra, skipping the list.
        FactoryDetailActivity factory = start(FactoryDetailActivity.class, with(FactoryDetailActivity.class, "id", "1"));
        assertEquals("Alborz Stone Factory", title(factory));
        List<String> shown = texts(factory);
        for (String part : new String[]{"Ali Rezaei", "Maryam Ahmadi", "Hasan Karimi", "www.alborz-stone.example",
                "Factory", "Mahmoudabad industrial town", "03133331001", "09131110001", "09131110002", "03133331002",
                "Building stone maker since 1991"})
            assertTrue(part + " in " + shown, shown.stream().anyMatch(t -> t.contains(part)));
        // Images arrive after the text, so the slide count is awaited before it is asserted to be
        // exactly two.
        waitFor(() -> slides(factory) > 0);
        assertEquals(2, slides(factory));
        assertEquals(Arrays.asList("White Marble", "Cream Travertine"), rows(factory.findViewById(R.id.recycler_view), R.id.nameTv));

        // A one-element array lets the lambda hand the map out, since getMapAsync calls back later
        // on the looper and a lambda can assign only through a final reference.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) factory.getFragmentManager().findFragmentById(R.id.map11)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        assertTrue(shown(factory, R.id.linMap));
        assertEquals(1, map[0].getMarkers().size());
        // The marker sits at the ad's stored location. The 1e-9 tolerance allows only
        // floating-point noise.
        assertEquals(32.583, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(51.512, map[0].getMarkers().get(0).getPosition().longitude, 1e-9);

        factory.findViewById(R.id.tellIv).performClick();
        Dialog phones = ShadowDialog.getLatestDialog();
        int[] numbers = {R.id.tellSabetTv, R.id.modirPhoneTv, R.id.modirSalePhoneTv, R.id.omoorMaliNumTv};
        // Number views and the tel: URIs they should start are paired by index.
        String[] dialled = {"tel:03133331001", "tel:09131110001", "tel:09131110002", "tel:03133331002"};
        for (int i = 0; i < numbers.length; i++) {
            phones.findViewById(numbers[i]).performClick();
            // Each click starts ACTION_DIAL, not a direct call. getNextStartedActivity consumes
            // the intent, so each pass of the loop sees only its own click.
            Intent dial = shadowOf(factory).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(dialled[i], dial.getDataString());
        }
        factory.findViewById(R.id.vrIv).performClick();
        // The VR and video buttons open their links as the data URI of the started intent.
        assertEquals("http://tour.example/vr/alborz/index.html", shadowOf(factory).getNextStartedActivity().getDataString());
        factory.findViewById(R.id.aparatIv).performClick();
        assertEquals("http://video.example/v/alborz1", shadowOf(factory).getNextStartedActivity().getDataString());

        factory.findViewById(R.id.projectBtn).performClick();
        RecyclerView projects = factory.findViewById(R.id.project_recycler_view);
        // The projects tab loads its list on the click, so the test waits for both rows to arrive.
        waitFor(() -> projects.getAdapter().getItemCount() == 2);
        row(projects, 0).performClick();
        ShowFactoryProjectDetails project = next(factory, ShowFactoryProjectDetails.class);
        // linMain becoming visible marks that the project's answer has arrived. Title, factory
        // name and description are read only after that.
        waitFor(() -> shown(project, R.id.linMain));
        assertEquals("نمای ساختمان اداری", text(project, R.id.titleTv));
        assertEquals("Alborz Stone Factory", text(project, R.id.txtTitle));
        assertEquals("نمای ساختمان اداری با مرمریت سفید، تهران", text(project, R.id.txtDescription));
        assertEquals(2, slides(project));
    }

    /** Empty columns hide their lines, the VR and video buttons and their numbers in the phone dialog; no location, no map. */
    @Test
    public void factoryDetailsHideWhatTheAdLacks() {
        signedIn("english");
        FactoryDetailActivity factory = start(FactoryDetailActivity.class, with(FactoryDetailActivity.class, "id", "3"));
        assertEquals("Kavir Stone Factory", title(factory));
        // These checks run as soon as the title is set, so the hiding must happen in the same
        // answer handling that fills the title.
        assertFalse(shown(factory, R.id.tellll));
        assertFalse(shown(factory, R.id.tellmalill));
        assertFalse(shown(factory, R.id.linDec));
        assertFalse(shown(factory, R.id.vrIv));
        assertTrue(shown(factory, R.id.aparatIv));
        assertTrue(shown(factory, R.id.namell));
        assertFalse(shown(factory, R.id.linMap));
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) factory.getFragmentManager().findFragmentById(R.id.map11)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        // The map still loads, but with no location on the ad it holds no marker.
        assertTrue(map[0].getMarkers().isEmpty());
        factory.findViewById(R.id.tellIv).performClick();
        Dialog phones = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, phones.findViewById(R.id.modirSalePhoneTv).getVisibility());
        // A number the ad lacks goes GONE rather than INVISIBLE, so it leaves no empty row in the
        // phone dialog.
        assertEquals(View.GONE, phones.findViewById(R.id.omoorMaliNumTv).getVisibility());
        // The projects request finishes on its own. Waiting for the progress bar to hide makes
        // sure its answer is in before the empty adapter is checked.
        waitFor(() -> !shown(factory, R.id.progressBar));
        assertEquals(0, ((RecyclerView) factory.findViewById(R.id.project_recycler_view)).getAdapter().getItemCount());
    }

    /** An ad no longer there: the projects' error answer ends the progress, and their tab opens empty. */
    @Test
    public void factoryDetailsOfAnAdNoLongerThere() {
        signedIn("english");
        FactoryDetailActivity factory = start(FactoryDetailActivity.class, with(FactoryDetailActivity.class, "id", "99"));
        // For id 99 the test expects the progress bar to end even though no ad comes back.
        waitFor(() -> !shown(factory, R.id.progressBar));
        factory.findViewById(R.id.projectBtn).performClick();
        RecyclerView projects = factory.findViewById(R.id.project_recycler_view);
        waitFor(projects::isShown);
        // getChildCount counts laid-out rows, so zero means nothing was drawn in the tab, not
        // merely that the adapter is empty.
        assertEquals(0, projects.getChildCount());
    }

    /** Job 3: products with their ads and prices, each once; typing narrows; use, price, state and town narrow. */
    @Test
    public void productSearchNarrowsByTextAndFilters() {
        MainActivity main = main("english");
        main.findViewById(R.id.advancedSearchIV).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> all = rows(list, R.id.nameTv);
        assertTrue(all.toString(), all.containsAll(Arrays.asList("White Marble Alborz Stone Factory",
                "Black Granite Zagros Stone Factory", "Walnut Travertine Sepahan Stone Storehouse")));
        assertEquals(all.toString(), 1, Collections.frequency(all, "White Marble Alborz Stone Factory"));

        EditText searchEt = search.findViewById(R.id.searchEt);
        // "granite" matches two products whatever the case, and they come in the list's own order.
        searchEt.setText("granite");
        assertEquals(Arrays.asList("Black Granite Zagros Stone Factory", "Grey Granite Block Natanz Granite Quarry"),
                rows(list, R.id.nameTv));
        searchEt.setText("");

        Dialog dialog = openFilter(search);
        // Use "Facade" with a price between 1,000,000 and 1,300,000 leaves two products. The
        // bounds are typed as plain digits.
        choose(dialog.findViewById(R.id.karbordSp), "Facade");
        ((EditText) dialog.findViewById(R.id.fromEt)).setText("1000000");
        ((EditText) dialog.findViewById(R.id.toEt)).setText("1300000");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(Arrays.asList("Red Marble Kavir Stone Factory", "Walnut Travertine Sepahan Stone Storehouse"),
                rows(list, R.id.nameTv));

        dialog = openFilter(search);
        Spinner towns = dialog.findViewById(R.id.shahrSp);
        // Before any state is chosen, the town list offers towns from several states, Shamsabad
        // among them.
        assertTrue(items(towns).contains("Shamsabad"));
        choose(dialog.findViewById(R.id.ostanSp), "Yazd");
        // After Yazd is chosen, the list holds "All" plus Yazd's two towns, so the wait is for
        // three items.
        waitFor(() -> items(towns).size() == 3);
        assertEquals(Arrays.asList("All", "Khezrabad", "Taft"), items(towns));
        choose(towns, "Khezrabad");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(Arrays.asList("Red Marble Kavir Stone Factory"), rows(list, R.id.nameTv));

        // The row opens FProductDetailActivity, and its title names the product the row showed.
        row(list, 0).performClick();
        assertEquals("Red Marble", title(next(search, FProductDetailActivity.class)));
    }

    /** Job 3, nearest: the products with a location come nearest first from where the phone is. */
    @Test
    public void nearestSortsByDistanceFromThePhone() {
        signedIn("english");
        FirstActivity.applyLanguage(RuntimeEnvironment.getApplication(), "english");
        // The permission is granted before the screen starts, so no system prompt is needed when
        // the switch turns on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location tehran = new Location(LocationManager.GPS_PROVIDER);
        tehran.setLatitude(35.69);
        tehran.setLongitude(51.39);
        tehran.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The phone's location is set to (35.69, 51.39). The nearest order asserted below is by
        // distance from this point.
        shadowOf(locations).simulateLocation(tehran);

        SearchActivity search = start(SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The located products in the list's own order are kept, so the test can compare against
        // them after nearest is turned off again.
        List<String> unsorted = located(rows(list, R.id.nameTv));
        Dialog dialog = openFilter(search);
        ((Switch) dialog.findViewById(R.id.nearSch)).performClick();
        // the system answers the permission request at once: it is granted already
        search.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The drain lets the activity act on the grant before OK applies the filter.
        waitFor(() -> true);
        dialog.findViewById(R.id.ok).performClick();

        // Only located products are compared, because products without coordinates have no
        // distance to sort by.
        assertEquals(Arrays.asList("White Marble Pars Stone Storehouse", "Black Granite Zagros Stone Factory",
                "White Marble Alborz Stone Factory", "Cream Travertine Alborz Stone Factory",
                "White Marble Block Yazd White Stone Quarry"), located(rows(list, R.id.nameTv)));

        // nearest turned off again: the list's own order
        dialog = openFilter(search);
        ((Switch) dialog.findViewById(R.id.nearSch)).performClick();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(unsorted, located(rows(list, R.id.nameTv)));
    }

    /** A refused location permission, or the location left off, turns nearest off; nothing is asked again. */
    @Test
    public void nearestRefusedTurnsOffAndAsksNoMore() {
        signedIn("english");
        FirstActivity.applyLanguage(RuntimeEnvironment.getApplication(), "english");
        SearchActivity search = start(SearchActivity.class);
        Switch near = openFilter(search).findViewById(R.id.nearSch);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        near.performClick();
        // The request object itself is kept, so assertSame can show that no new request was made
        // after the refusal.
        Object asked = shadowOf(search).getLastRequestedPermission();
        assertNotNull(asked);
        search.onRequestPermissionsResult(1, fine, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> true);
        assertSame(asked, shadowOf(search).getLastRequestedPermission());
        // The switch must turn itself off when the permission is refused.
        assertFalse(near.isChecked());

        // given the permission, the user cancels the location settings dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        near.performClick();
        search.onRequestPermissionsResult(1, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> true);
        // A cancelled result carries no data Intent, hence the null.
        search.onActivityResult(1, Activity.RESULT_CANCELED, null);
        waitFor(() -> true);
        // Declining the location settings turns the switch off just as refusing the permission
        // did.
        assertFalse(near.isChecked());
    }

    /** Nearest searches while the phone's location is unknown keep one request for updates, none after the screen. */
    @Test
    public void nearestWithoutALocationKeepsOneRequestForUpdates() {
        signedIn("english");
        FirstActivity.applyLanguage(RuntimeEnvironment.getApplication(), "english");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The controller is kept so the screen can be paused, stopped and destroyed at the end of
        // the test.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = screen.get();
        Dialog dialog = openFilter(search);
        ((Switch) dialog.findViewById(R.id.nearSch)).performClick();
        search.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> true);
        dialog.findViewById(R.id.ok).performClick();
        // A second nearest search from a fresh filter dialog, while no location is known yet, must
        // not add a second GPS request.
        openFilter(search).findViewById(R.id.ok).performClick();
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        // Ending the screen must remove its request, leaving none registered on the GPS provider.
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    /** The products that have a location, in the order listed. */
    private static List<String> located(List<String> products) {
        List<String> located = new ArrayList<>();
        // A row is kept when it names one of these ads, so "White Marble Alborz Stone Factory"
        // stays and "Red Marble Kavir Stone Factory" is dropped.
        for (String product : products)
            if (product.matches(".*(Pars|Zagros|Alborz|Yazd White).*"))
                located.add(product);
        return located;
    }

    /** Job 4: a product's info, images and pdf; its factory button and price-list button. */
    @Test
    public void productDetailsShowInfoAndOpenFactoryAndPriceList() {
        signedIn("english");
        FProductDetailActivity product = start(FProductDetailActivity.class, with(FProductDetailActivity.class, "id", "1"));
        assertEquals("White Marble", title(product));
        assertEquals("Veined", text(product, R.id.sangRoleTv));
        assertEquals("Polished", text(product, R.id.noFaravariTv));
        // Several grades are shown joined by " , ".
        assertEquals("Super , Excellent", text(product, R.id.degreeTv));
        assertEquals("40", text(product, R.id.arzTv));
        assertEquals("2", text(product, R.id.zekhamatTv));
        assertEquals("White", text(product, R.id.colorTv));
        assertEquals("Facade, Floor", text(product, R.id.karbordTv));
        assertEquals("40x60", text(product, R.id.abad1Tv));
        assertEquals("White marble with grey veins", text(product, R.id.txtDec));
        waitFor(() -> slides(product) > 0);
        assertEquals(2, slides(product));

        // The pdf button opens the document's full address as the data of the started intent.
        product.findViewById(R.id.btnPdf).performClick();
        assertEquals("http://www.panel.catalog.example/uploads/pdf/white-marble.pdf",
                shadowOf(product).getNextStartedActivity().getDataString());
        product.findViewById(R.id.factoryBtn).performClick();
        // The factory button opens the product's own factory, Alborz.
        assertEquals("Alborz Stone Factory", title(next(product, FactoryDetailActivity.class)));
        product.findViewById(R.id.priceListFab).performClick();
        PriceListActivity prices = next(product, PriceListActivity.class);
        assertEquals("White Marble", text(prices, R.id.titleTv));
        RecyclerView priceList = prices.findViewById(R.id.recycler_view);
        waitFor(() -> priceList.getAdapter().getItemCount() > 0);
        // Three items: a header row and two prices, matching what priceListOrderIsStored reads by
        // text for the same product.
        assertEquals(3, priceList.getAdapter().getItemCount());
    }

    /** A product without role, finish, width, thickness, description and pdf hides those lines. */
    @Test
    public void productDetailsHideEmptyLines() {
        signedIn("english");
        FProductDetailActivity product = start(FProductDetailActivity.class, with(FProductDetailActivity.class, "id", "6"));
        assertEquals("Grey Granite Block", title(product));
        for (int line : new int[]{R.id.sangRolell, R.id.noFaravarill, R.id.arzll, R.id.zekhamatll, R.id.linDec, R.id.btnPdf})
            assertFalse(shown(product, line));
        // Other lines of the same product still show, so hiding works field by field.
        assertEquals("Grade 1", text(product, R.id.degreeTv));
        assertEquals("250x150x120", text(product, R.id.abad1Tv));
    }

    /** Job 5: the product's price lists; choosing one and filling the form stores the order. */
    @Test
    public void priceListOrderIsStored() throws Exception {
        signedIn("english");
        PriceListActivity prices = start(PriceListActivity.class,
                with(PriceListActivity.class, "id", "1", "name", "White Marble"));
        RecyclerView list = prices.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Row 0 is a header with "Price" in its price column. The prices are formatted with
        // thousands separators.
        assertEquals(Arrays.asList("Price", "1,850,000", "1,450,000"), rows(list, R.id.priceTv));
        // The header's select button is INVISIBLE, so it keeps its space but cannot be chosen.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.selectBtn).getVisibility());
        // Row 2, the second price, is the one stored below as pricelist_id 2.
        row(list, 2).findViewById(R.id.selectBtn).performClick();
        PriceListConfirm confirm = next(prices, PriceListConfirm.class);

        // nanoTime makes the note unique for each run, so the lookup and the delete match only
        // this test's row.
        String marker = "jobs5 order " + System.nanoTime();
        ((EditText) confirm.findViewById(R.id.metrazhEt)).setText("75");
        ((EditText) confirm.findViewById(R.id.infoEt)).setText(marker);
        confirm.findViewById(R.id.confirmBtn).performClick();
        try {
            // Waits for the exact success toast text, which is shown only after the server has
            // answered.
            waitFor(() -> "سفارش شما با موفقیت ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(confirm.isFinishing());
            JSONArray stored = new JSONArray(dbRead("SELECT pricelist_id, user_id, metrazh FROM orders WHERE description = '" + marker + "'"));
            // Exactly one row with this note: pricelist 2, user 1 from the id that signedIn
            // stored, and area 75.
            assertEquals(1, stored.length());
            assertEquals("2", stored.getJSONObject(0).getString("pricelist_id"));
            assertEquals("1", stored.getJSONObject(0).getString("user_id"));
            assertEquals("75", stored.getJSONObject(0).getString("metrazh"));
        } finally {
            // The delete runs in finally, so a failed assertion still leaves the orders table as
            // it was.
            new db_connect("DELETE FROM orders WHERE description = '" + marker + "'").execute().get();
        }
    }

    /** An order without its area or its note says so and sends nothing. */
    @Test
    public void orderFormWithAnEmptyFieldSendsNothing() throws Exception {
        signedIn("english");
        // Starts the form directly for price list 2, with the area left empty and only the note
        // filled.
        PriceListConfirm confirm = start(PriceListConfirm.class, with(PriceListConfirm.class, "id", "2"));
        String marker = "jobs5 empty " + System.nanoTime();
        ((EditText) confirm.findViewById(R.id.infoEt)).setText(marker);
        confirm.findViewById(R.id.confirmBtn).performClick();
        assertEquals("اطلاعات را تکمیل نمایید", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.infoEt)).setText("");
        ((EditText) confirm.findViewById(R.id.metrazhEt)).setText("7531");
        // Resetting clears the first case's toast, so the next assertion proves a new toast was
        // shown.
        ShadowToast.reset();
        confirm.findViewById(R.id.confirmBtn).performClick();
        assertEquals("اطلاعات را تکمیل نمایید", ShadowToast.getTextOfLatestToast());
        // The drain gives any request the click might have started time to run before the form and
        // the database are checked.
        waitFor(() -> true);
        assertFalse(confirm.isFinishing());
        // "[]" is the empty JSON array that the read returns when no row has either the note or
        // the area 7531.
        assertEquals("[]", dbRead("SELECT id FROM orders WHERE description = '" + marker + "' OR metrazh = '7531'").trim());
    }

    /** Job 6: the drawer's "my orders" lists the user's orders; a tap shows that order. */
    @Test
    public void myOrdersListAndDetails() {
        MainActivity main = main("english");
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer's handler is called directly with its menu item, as a tap in the drawer would
        // call it.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_order_list));
        OrdersActivity orders = next(main, OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> names = rows(list, R.id.nameTv);
        int sample = names.size() - 1; // newest first: the sample order comes last
        assertEquals("White Marble - Alborz Stone Factory", names.get(sample));
        // This list shows the raw price with a label, unlike the formatted "1,850,000" of the
        // price list.
        assertEquals("Price : 1850000", rows(list, R.id.priceTv).get(sample));
        assertEquals("Area : 120", rows(list, R.id.infoTv).get(sample));

        row(list, sample).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        assertEquals("White Marble", text(detail, R.id.nameTv));
        assertEquals("1850000", text(detail, R.id.priceTv));
        assertEquals("120", text(detail, R.id.metrazhTv));
        // The order's note comes back in the text it was stored with.
        assertEquals("ارسال به تهران", text(detail, R.id.infoTv));
    }

    /** The orders come in the chosen language's columns; a user without orders is told so. */
    @Test
    public void myOrdersFollowTheLanguageAndSayWhenThereAreNone() {
        signedIn("russian");
        FirstActivity.applyLanguage(RuntimeEnvironment.getApplication(), "russian");
        OrdersActivity orders = start(OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> names = rows(list, R.id.nameTv);
        // With "russian" chosen, product and factory names come in Russian, joined by " - ".
        assertEquals("Белый мрамор - Каменная фабрика Альборз", names.get(names.size() - 1));
        // No toast is shown while the user has orders.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Switching the stored user id to 8, which the test expects to have no orders, then
        // opening the screen again.
        AppRunner.prefs().edit().putString("id", "8").commit();
        orders = start(OrdersActivity.class);
        // The empty answer arrives later, so the test waits for its toast before checking.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, ((RecyclerView) orders.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(orders.getString(R.string.dosentHavOrder), ShadowToast.getTextOfLatestToast());
    }

    /** Job 7: the drawer's "products" lists the catalogue; a tap shows that product. */
    @Test
    public void productCatalogueOpensTheProduct() {
        MainActivity main = main("english");
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_products));
        ProductsActivity products = next(main, ProductsActivity.class);
        RecyclerView list = products.findViewById(R.id.recycler_view);
        // At least eight items are awaited, but only the first three are checked, in the
        // catalogue's order.
        waitFor(() -> list.getAdapter().getItemCount() >= 8);
        assertEquals(Arrays.asList("White Marble", "Cream Travertine", "Black Granite"), rows(list, R.id.nameTv).subList(0, 3));

        // The second row, Cream Travertine, is opened with touch events, because this list does
        // not react to performClick.
        tap(list, 1);
        ProductDetailActivity detail = next(products, ProductDetailActivity.class);
        assertEquals("Cream Travertine", text(detail, R.id.titleTv));
        // The detail screen shows the product's use under infoTv.
        assertEquals("Facade", text(detail, R.id.infoTv));
    }
}
