/*
 * Follows the app from its splash screen under Robolectric against the test server: version
 * dialog, offline start, language choice, sign-up and its checks, main screen, contact us and log
 * out. Each test starts activities through AppRunner, types and clicks as a user would, and checks
 * the started intents, toasts, dialogs, prefs and server rows read back with sql and rows. Tests
 * that change server data restore it or delete their rows in finally blocks. Those changes are the
 * versions row, a renamed table, and users and outbox rows for a generated phone. splash(),
 * mainScreen() and contactUs() build the shared entry paths that the tests reach their screens
 * through.
 */
package com.mimenix.mrstone;

import static com.mimenix.mrstone.AppRunner.sql;
import static com.mimenix.mrstone.AppRunner.rows;
import static com.mimenix.mrstone.AppRunner.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.daimajia.slider.library.SliderLayout;
import com.mimenix.mrstone.UI.VRActivity.VRActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Issue 4: splash and version check, language, sign-up, main screen, contact us and log out, from the start. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of any server query or screen start in it, so AppRunner's
        // helpers use the test server.
        AppRunner.useServer();
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        try {
            // Sets the server's version to 11 with the force flag off. The finally block puts back
            // 10 and 0 so later splash starts see no update dialog.
            sql("db_connect", "UPDATE versions SET version_code = 11, is_force = 0");
            Activity splash = splash();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // In the optional dialog, the negative button dismisses it and the splash then goes on
            // to FirstActivity.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            AppRunner.next(splash, FirstActivity.class);

            // With the force flag on, back must leave the dialog showing, the negative button is
            // hidden, and nothing starts until the positive button is pressed.
            sql("db_connect", "UPDATE versions SET is_force = 1");
            splash = splash();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            assertNull(shadowOf(splash).getNextStartedActivity());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The positive button opens the app's store page through an ACTION_VIEW intent.
            Intent store = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.mimenix.mrstone", store.getDataString());
        } finally {
            sql("db_connect", "UPDATE versions SET version_code = 10, is_force = 0");
        }
    }

    @Test
    public void offlineSplashGoesOnToTheLanguageChoice() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, and the splash must still reach the
        // language screen instead of stopping at the version check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppRunner.next(splash(), FirstActivity.class);
    }

    @Test
    public void languageChoiceSetsStringsAndColumnsAndTheDrawerClearsIt() throws Exception {
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        first.get().findViewById(R.id.englishBtn).performClick();
        idle();
        // Choosing English stores "english", switches the screen's strings and sets AppTheme2 on
        // the same activity.
        assertEquals("english", AppRunner.prefs().getString("language", ""));
        assertTrue(AppRunner.texts(first.get()).contains("Enter your mobile number"));
        assertEquals(R.style.AppTheme2, first.get().getThemeResId());

        AppRunner.signedIn("english");
        MainActivity main = mainScreen().get();
        assertEquals("Log out", menu(main).findItem(R.id.nav_exit).getTitle().toString());
        main.findViewById(R.id.factoryIV).performClick();
        SearchFactory factories = AppRunner.next(main, SearchFactory.class);
        // The expected name is taken from a live ad row, so the factory list is checked against
        // the server's own data rather than a fixed string.
        String name = rows("SELECT en_senfiName FROM ads WHERE type = 1 AND status = 1 AND showPhone = 1")
                .getJSONObject(0).getString("en_senfiName");
        AppRunner.waitFor(() -> AppRunner.texts(factories).toString().contains(name));

        // The language item stores an empty language and sends the user back to FirstActivity with
        // its language picker showing again.
        main.onNavigationItemSelected(menu(main).findItem(R.id.nav_language));
        assertEquals("", AppRunner.prefs().getString("language", null));
        FirstActivity again = AppRunner.next(main, FirstActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.languageLl).getVisibility());
    }

    @Test
    public void signUpFromTheStartRegistersTheUser() throws Exception {
        // A fresh number keeps each run from colliding with users left by earlier runs. The
        // finally block removes the user and outbox rows created for it.
        String phone = newPhone();
        try {
            Activity splash = splash();
            // FirstActivity is built from the exact intent the splash started, so any extras the
            // splash passed along reach it.
            ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup();
            first.get().findViewById(R.id.persianBtn).performClick();
            FirstActivity f = first.get();
            ((EditText) f.findViewById(R.id.mobileEt)).setText(phone);
            f.findViewById(R.id.sendBtn).performClick();
            // The send is asynchronous. peekNextStartedActivity leaves the intent in place, so
            // next() below can still take it.
            AppRunner.waitFor(() -> shadowOf(f).peekNextStartedActivity() != null);
            // Sending the number queues exactly one outbox message to it.
            assertEquals(1, rows("SELECT id FROM outbox WHERE recipient = '" + phone + "'").length());

            RegisterActivity2 register = AppRunner.next(f, RegisterActivity2.class);
            // Field position 2 is a real choice, unlike position 0, which the checks test treats
            // as missing.
            fill(register, "Reza Test", 2, "Tehran");
            ((EditText) register.findViewById(R.id.edtPass)).setText("pass1234");
            ((EditText) register.findViewById(R.id.edtRePass)).setText("pass1234");
            register.findViewById(R.id.confirmBtn).performClick();
            AppRunner.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
            MainActivity main = AppRunner.next(register, MainActivity.class);

            // The stored user must match the form, and the app must keep the new id and number in
            // prefs for later requests.
            JSONObject user = rows("SELECT * FROM users WHERE phone = '" + phone + "'").getJSONObject(0);
            assertEquals("Reza Test", user.getString("fa_name"));
            assertEquals("pass1234", user.getString("password"));
            assertEquals(user.getString("id"), AppRunner.prefs().getString("id", ""));
            assertEquals(phone, AppRunner.prefs().getString("number", ""));
            // The main screen shows the name with a leading space.
            assertEquals(" Reza Test", ((TextView) main.findViewById(R.id.nameTv)).getText().toString());
        } finally {
            sql("db_connect", "DELETE FROM users WHERE phone = '" + phone + "'");
            sql("db_connect", "DELETE FROM outbox WHERE recipient = '" + phone + "'");
        }
    }

    @Test
    public void signUpChecksSendNothing() throws Exception {
        String phone = newPhone();
        // The language is set directly in prefs, so FirstActivity skips the picker and the Persian
        // warning strings apply.
        AppRunner.prefs().edit().putString("language", "persian").commit();
        FirstActivity first = AppRunner.start(FirstActivity.class);
        ((EditText) first.findViewById(R.id.mobileEt)).setText("12ab");
        first.findViewById(R.id.sendBtn).performClick();
        assertEquals(first.getString(R.string.mobileWarning), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());

        // RegisterActivity2 is started directly with the "num" extra, which is how FirstActivity
        // would hand over the phone.
        RegisterActivity2 register = AppRunner.start(RegisterActivity2.class,
                new Intent(first, RegisterActivity2.class).putExtra("num", phone));
        // An empty name is refused first. The next fill gives a name but leaves the field at
        // position 0, so the second refusal is for the field.
        fill(register, "", 2, "Tehran");
        register.findViewById(R.id.confirmBtn).performClick();
        assertEquals("نام و نام خانوادگی را وارد نمایید", ShadowToast.getTextOfLatestToast());
        fill(register, "Reza Test", 0, "Tehran");
        register.findViewById(R.id.confirmBtn).performClick();
        assertEquals("زمینه فعالیت را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(shadowOf(register).getNextStartedActivity());
        // After both refusals no screen has started and no user row exists for the phone.
        assertEquals(0, rows("SELECT id FROM users WHERE phone = '" + phone + "'").length());
    }

    @Test
    public void mainScreenShowsSlidesTilesBadgesAndSendsTheToken() throws Exception {
        String phone = newPhone();
        try {
            sql("db_connect", "INSERT INTO users (fa_name, phone, type) VALUES ('Test', '" + phone + "', 0)");
            // The id of the inserted user is read back because the server assigns it.
            String id = rows("SELECT id FROM users WHERE phone = '" + phone + "'").getJSONObject(0).getString("id");
            AppRunner.signedIn("persian");
            // Replaces the id that signedIn stored, so the app's requests and the token update go
            // to the inserted user.
            AppRunner.prefs().edit().putString("id", id).commit();
            ActivityController<MainActivity> screen = mainScreen();
            MainActivity main = screen.get();
            // The expected badges come from the same news-count answer for this id. The ads badge
            // is the sum of three counts, so factory 2, mine 1 and storehouse 0 give "3".
            JSONObject news = new JSONObject(get("news-count?user_id=" + id));
            assertEquals("" + (news.getLong("new_factory_count") + news.getLong("new_mine_count")
                    + news.getLong("new_storehouse_count")), badge(main, R.id.nav_newest_ads));
            assertEquals(news.getString("new_product_count"), badge(main, R.id.nav_newest_product));
            // The message badge adds the private and public counts, and the offers counter adds
            // the stone and block VIP counts.
            assertEquals("" + (news.getLong("private_count") + news.getLong("public_message")), badge(main, R.id.nav_msg_box));
            assertEquals("" + (news.getLong("new_sang_vip_count") + news.getLong("new_koop_vip_count")),
                    ((TextView) main.findViewById(R.id.txtCounter)).getText().toString());

            SliderLayout slider = main.findViewById(R.id.slider);
            // The pager indicator gets children only once slides have loaded, so this waits for
            // the slides before one is chosen.
            AppRunner.waitFor(() -> slider.getPagerIndicator().getChildCount() > 0);
            // The slide at position 2 must open FactoryDetailActivity with the id extra "6".
            slider.setCurrentPosition(2);
            slider.getCurrentSlider().getView().performClick();
            assertEquals("6", AppRunner.next(main, FactoryDetailActivity.class).getIntent().getStringExtra("id"));
            // The three tiles all open SearchFactory and differ only in the type extra: factory
            // "1", mine "2", storehouse "3", which is i + 1.
            int[] tiles = {R.id.factoryIV, R.id.madanIV, R.id.anbarIV};
            for (int i = 0; i < tiles.length; i++) {
                main.findViewById(tiles[i]).performClick();
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertEquals(SearchFactory.class.getName(), intent.getComponent().getClassName());
                assertEquals("" + (i + 1), intent.getStringExtra("type"));
            }
            // others and opens are parallel arrays, so index i pairs a tile with the activity it
            // must start.
            int[] others = {R.id.advancedSearchIV, R.id.offerIV, R.id.vrIV};
            Class<?>[] opens = {SearchActivity.class, OffersActivity.class, VRActivity.class};
            for (int i = 0; i < others.length; i++) {
                main.findViewById(others[i]).performClick();
                assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }

            // back on the main screen from a tile's screen, it sends the token it got at its start
            screen.pause().stop().restart().resume();
            String token = AppRunner.prefs().getString("PREF_KEY_FIRE_BASE_TOKEN", "");
            AppRunner.waitFor(() -> token.equals(rows("SELECT fcm_token FROM users WHERE id = " + id)
                    .getJSONObject(0).optString("fcm_token")));
        } finally {
            sql("db_connect", "DELETE FROM users WHERE phone = '" + phone + "'");
        }
    }

    @Test
    public void mainScreenBearsAnErrorAnswerToItsCounts() {
        try {
            // With the visits table renamed, the counts request gets an error answer. The finally
            // block renames it back so later tests see the normal answer.
            sql("db_connect", "RENAME TABLE visits TO visits_away");
            AppRunner.signedIn("persian");
            MainActivity main = mainScreen().get();
            // No view changes when the error arrives, so the test waits three seconds of wall time
            // and then checks that the counter frame stayed hidden.
            long answered = System.currentTimeMillis() + 3000;
            AppRunner.waitFor(() -> System.currentTimeMillis() > answered);
            assertEquals(View.GONE, main.findViewById(R.id.frmMain).getVisibility());
        } finally {
            sql("db_connect", "RENAME TABLE visits_away TO visits");
        }
    }

    @Test
    public void contactUsShowsTheExtraLinesInPersianOnly() {
        // The extra contact line is read from resources, so the check follows whatever text that
        // string holds.
        String line = RuntimeEnvironment.getApplication().getString(R.string.lb_contact_phone2);
        AppRunner.signedIn("persian");
        assertTrue(AppRunner.texts(contactUs()).contains(line));
        AppRunner.signedIn("english");
        assertFalse(AppRunner.texts(contactUs()).contains(line));
    }

    @Test
    public void logOutLeadsTheNextStartToTheSignUp() {
        AppRunner.signedIn("persian");
        MainActivity main = mainScreen().get();
        // Log out must store "loged in" as false. The default true in the getter makes a missing
        // key fail.
        main.onNavigationItemSelected(menu(main).findItem(R.id.nav_exit));
        assertFalse(AppRunner.prefs().getBoolean("loged in", true));
        // Takes the FirstActivity launch. The loop after it drains any other started intents, so
        // the null check on the new FirstActivity below is not fooled by launches left from the
        // main screen.
        AppRunner.next(main, FirstActivity.class);
        while (shadowOf(main).getNextStartedActivity() != null) ;

        FirstActivity first = AppRunner.next(splash(), FirstActivity.class);
        assertNull(shadowOf(first).getNextStartedActivity());
        // After logging out, the next start stops at FirstActivity with the mobile entry showing
        // instead of going on to the main screen.
        assertEquals(View.VISIBLE, first.findViewById(R.id.mobileLl).getVisibility());
    }

    /** The start: the splash with its intro video played through, waiting for its version check. */
    private static Activity splash() {
        SplashActivity splash = AppRunner.start(SplashActivity.class);
        // Calls the video's completion listener directly to end the intro, since the video never
        // actually plays in the test.
        shadowOf((VideoView) splash.findViewById(R.id.VideoView)).getOnCompletionListener().onCompletion(null);
        // The splash either finishes on its way on or shows the update dialog fragment, so the
        // wait covers both outcomes of the version check.
        AppRunner.waitFor(() -> splash.isFinishing() || splash.getFragmentManager().findFragmentByTag("AutoUpdateDialog") != null);
        return splash;
    }

    /** The main screen as a signed-in user reaches it: FirstActivity goes straight on to it. */
    private static ActivityController<MainActivity> mainScreen() {
        // A signed-in FirstActivity starts MainActivity at once, and the test checks that before
        // building the main screen from the same intent.
        Intent intent = shadowOf(AppRunner.start(FirstActivity.class)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return main;
    }

    private static ContactUsActivity contactUs() {
        MainActivity main = mainScreen().get();
        main.onNavigationItemSelected(menu(main).findItem(R.id.nav_contact_us));
        return AppRunner.next(main, ContactUsActivity.class);
    }

    private static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private static String badge(MainActivity main, int item) {
        // Each badge is a txtCounter inside the menu item's action view, so a missing action view
        // fails here with a NullPointerException.
        return ((TextView) menu(main).findItem(item).getActionView().findViewById(R.id.txtCounter)).getText().toString();
    }

    private static void fill(RegisterActivity2 register, String name, int field, String state) {
        ((EditText) register.findViewById(R.id.nameEt)).setText(name);
        ((Spinner) register.findViewById(R.id.abadSp)).setSelection(field);
        ((EditText) register.findViewById(R.id.ostanEt)).setText(state);
        // Lets the spinner's selection callback run before the confirm button is pressed.
        idle();
    }

    private static void idle() {
        // The condition is already true, so this just calls AppRunner.waitFor once with nothing to
        // wait for.
        AppRunner.waitFor(() -> true);
    }

    private static String newPhone() {
        // The mask keeps the value non-negative. The modulo and the added 1000000 give 1000000 to
        // 9999999, so the result is always seven digits after 0919. For example, a masked 12345678
        // gives 3345678 and then 09194345678.
        return "0919" + (1000000 + (System.nanoTime() & 0xFFFFFFF) % 9000000);
    }
}
