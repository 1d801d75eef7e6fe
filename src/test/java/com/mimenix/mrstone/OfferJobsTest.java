/*
 * Runs the offers part of the app under Robolectric against the test server, from a signed-in
 * start through the main screen to OffersActivity via hub(). Each test then clicks buttons and
 * checks four things: which screen starts, the list rows, the detail texts, and the proposals and
 * outbox rows the server holds afterwards. Screens fill from network answers, so rows(), shown()
 * and AppRunner.waitFor hold each assertion back until its view has data. Rows written by the
 * tests carry the MARK prefix in fa_title, and removeOwnProposals deletes them after every test.
 * pushCount() is read before and after a submit to count the push that submit queued.
 */
package com.mimenix.mrstone;

import static com.mimenix.mrstone.AppRunner.next;
import static com.mimenix.mrstone.AppRunner.prefs;
import static com.mimenix.mrstone.AppRunner.start;
import static com.mimenix.mrstone.AppRunner.texts;
import static com.mimenix.mrstone.AppRunner.waitFor;
import static com.mimenix.mrstone.AppRunner.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.mimenix.mrstone.Utils.ConstValue;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the offers hub, the stone and block offers with their details, and the buy requests. */
@RunWith(RobolectricTestRunner.class)
public class OfferJobsTest {

    /**
     * Every fa_title a test writes starts with this prefix, so the LIKE patterns built from it
     * match only the tests' own rows and never the server's seeded offers.
     */
    private static final String MARK = "hub test ";

    @Before
    public void setUp() {
        // Runs before each test, ahead of any sql call or screen start in it, so all of
        // AppRunner's helpers in the test use the server.
        AppRunner.useServer();
    }

    @After
    public void removeOwnProposals() {
        // Runs after every test, failed ones too, so a proposal inserted or submitted here cannot
        // change the badge counts or list contents that a later test checks.
        sql("db_connect", "DELETE FROM proposals WHERE fa_title LIKE '" + MARK + "%'");
    }

    @Test
    public void hubShowsLiveSlidesBadgesAndOpensTheFourScreens() throws Exception {
        // a new stone offer, so that news-count has one more stone offer than block offers for the user
        sql("db_connect", "INSERT INTO proposals (fa_title, price, type, user_id) VALUES ('" + MARK + "new', '1', 0, 2)");
        // Built after the insert above, so the counts the hub fetches already include the extra
        // stone offer.
        OffersActivity hub = hub("persian");

        ViewPagerEx pager = hub.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        InfinitePagerAdapter slides = (InfinitePagerAdapter) pager.getAdapter();
        // The slider's adapter fills from an asynchronous answer, so the real count is awaited
        // before the test asserts that there is exactly one slide.
        waitFor(() -> slides.getRealCount() > 0);
        assertEquals(1, slides.getRealCount());
        assertEquals("http://panel.example/uploads/offers/1.jpg", slides.getRealAdapter().getSliderView(0).getUrl());

        // The -1 defaults make a missing key fail the block >= 0 check below instead of passing by
        // chance.
        long stone = prefs().getLong(ConstValue.PREF_KEY_NEW_VIP_SANG, -1);
        long block = prefs().getLong(ConstValue.PREF_KEY_NEW_VIP_COOP, -1);
        assertTrue(stone > block && block >= 0);
        assertEquals(String.valueOf(stone), text(hub, R.id.txtCounterStone));
        assertEquals(String.valueOf(block), text(hub, R.id.txtCounterCoop));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.frmMainStone).getVisibility());
        // The block frame's visibility depends on its count: a stored 0 expects GONE, and any
        // positive value such as 3 expects VISIBLE. The stone frame is always VISIBLE here because
        // stone > block >= 0 forces stone to be at least 1.
        assertEquals(block > 0 ? View.VISIBLE : View.GONE, hub.findViewById(R.id.frmMainCoop).getVisibility());

        // buttons and screens are parallel arrays, so index i pairs a button with the activity its
        // click must start. Reordering one array without the other breaks every check in the loop.
        int[] buttons = {R.id.sangBtn, R.id.kopBtn, R.id.BuySangBtn, R.id.BuyKopBtn};
        Class<?>[] screens = {OfferActivity.class, OfferKopActivity.class, OfferBuyActivity.class, OfferBuyKopActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the launch caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void hubButtonsSayComingSoonForOtherLanguages() throws Exception {
        OffersActivity hub = hub("english");
        for (int id : new int[]{R.id.sangBtn, R.id.kopBtn, R.id.BuySangBtn, R.id.BuyKopBtn}) {
            // Clearing the toast before each click means the toast checked afterwards can only
            // have come from this button, not from the one before it.
            ShadowToast.reset();
            hub.findViewById(id).performClick();
            assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
            // With a language other than Persian, the click shows the toast and must start no
            // screen at all.
            assertNull(shadowOf(hub).getNextStartedActivity());
        }
    }

    @Test
    public void stoneOffersListAndDetail() throws Exception {
        OffersActivity hub = hub("persian");
        // Seeds a nonzero stone counter so the wait below can show that opening the stone list
        // resets it to 0.
        prefs().edit().putLong(ConstValue.PREF_KEY_NEW_VIP_SANG, 5).commit();
        hub.findViewById(R.id.sangBtn).performClick();
        OfferActivity list = next(hub, OfferActivity.class);
        RecyclerView rows = rows(list);
        // The stone list must contain a stone offer and leave out a block offer that is also on
        // the server.
        assertTrue(texts(list).contains("خرید گرانیت مشکی"));
        assertFalse(texts(list).contains("خرید کوپ مرمریت"));
        waitFor(() -> prefs().getLong(ConstValue.PREF_KEY_NEW_VIP_SANG, -1) == 0);

        // tap sends a real touch down and up instead of calling performClick, so the row's own
        // touch handling opens the detail screen.
        tap(rows, "خرید مرمریت سفید");
        OfferDetailActivity detail = shown(next(list, OfferDetailActivity.class));
        // The detail fields hold a leading space and Persian digits, so each assertion compares
        // the whole string including that space.
        assertEquals(" خرید مرمریت سفید", text(detail, R.id.nameTv2));
        assertEquals(" ممتاز", text(detail, R.id.qualityTv));
        assertEquals(" ۱۵۰۰۰۰۰", text(detail, R.id.priceTv));
        // 2025-06-15 11:00 is Sunday 25 Khordad 1404
        assertEquals(" یکشنبه ۲۵ خرداد ۱۴۰۴ - ۱۱:۰", text(detail, R.id.dateTv));
        assertEquals(" کارخانه سنگ البرز", text(detail, R.id.factName));
        assertEquals(" www.alborz-stone.example", text(detail, R.id.webTv));

        // a poster whose ad has no web address: that line is hidden
        tap(rows, "خرید گرانیت مشکی");
        detail = shown(next(list, OfferDetailActivity.class));
        assertEquals(" سوپر", text(detail, R.id.qualityTv));
        assertEquals(" کارخانه سنگ زاگرس", text(detail, R.id.factName));
        // For this poster the phone line stays shown while the empty web address hides its line.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.phonell).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.webll).getVisibility());
    }

    @Test
    public void blockOffersListAndDetail() throws Exception {
        OffersActivity hub = hub("persian");
        hub.findViewById(R.id.kopBtn).performClick();
        OfferKopActivity list = next(hub, OfferKopActivity.class);
        RecyclerView rows = rows(list);
        // The block list must contain a block offer and leave out a stone offer, which is the
        // reverse of the stone list's filter.
        assertTrue(texts(list).contains("خرید کوپ گرانیت"));
        assertFalse(texts(list).contains("خرید گرانیت مشکی"));

        tap(rows, "خرید کوپ مرمریت");
        OfferKopDetailActivity detail = shown(next(list, OfferKopDetailActivity.class));
        assertEquals(" خرید کوپ مرمریت", text(detail, R.id.nameTv2));
        assertEquals(" ۴۰", text(detail, R.id.quantityTv));
        assertEquals(" معدن سنگ سفید یزد", text(detail, R.id.madanTv));
        assertEquals(" ممتاز", text(detail, R.id.qualityTv));
        // 2025-06-18 11:00 is Wednesday 28 Khordad 1404
        assertEquals(" چهارشنبه ۲۸ خرداد ۱۴۰۴ - ۱۱:۰", text(detail, R.id.dateTv));
        assertEquals(" معدن", text(detail, R.id.typeTv));
    }

    @Test
    public void stoneBuyRequestIsStoredNotifiedAndListed() throws Exception {
        OffersActivity hub = hub("persian");
        hub.findViewById(R.id.BuySangBtn).performClick();
        OfferBuyActivity form = next(hub, OfferBuyActivity.class);
        // The count is taken before submitting, so the check after the submit sees only the push
        // this request adds.
        int pushes = pushCount();
        // fill takes alternating view ids and texts. The size 30x30 is what the form stores as
        // abad1.
        fill(form, R.id.titleEt, MARK + "stone", R.id.priceEt, "900", R.id.metrazhEt, "120", R.id.abadEt, "30x30",
                R.id.infoEt, "tehran");
        // Spinner position 1 is checked below as degree "1" in the stored row.
        select(form, 1);
        form.findViewById(R.id.confirmBtn).performClick();
        // The submit is asynchronous. The form finishes only after a successful answer, which is
        // also when the success toast appears.
        waitFor(form::isFinishing);
        assertEquals("با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());

        // db_read returns rows as a JSON array with every value as a string, so the expected text
        // quotes the numbers. Stone requests are stored with type 0.
        JSONArray row = new JSONArray(sql("db_read", "SELECT type, user_id, degree, metrazh, abad1 FROM proposals WHERE fa_title = '" + MARK + "stone'"));
        assertEquals("[{\"type\":\"0\",\"user_id\":\"1\",\"degree\":\"1\",\"metrazh\":\"120\",\"abad1\":\"30x30\"}]", row.toString());
        assertEquals(pushes + 1, pushCount());

        // Opening the list from the same hub shows that the new request appears among the stone
        // offers.
        hub.findViewById(R.id.sangBtn).performClick();
        OfferActivity list = next(hub, OfferActivity.class);
        // rows() is called only to wait until the list has loaded.
        rows(list);
        assertTrue(texts(list).contains(MARK + "stone"));
    }

    @Test
    public void blockBuyRequestIsStoredNotifiedAndListed() throws Exception {
        OffersActivity hub = hub("persian");
        hub.findViewById(R.id.BuyKopBtn).performClick();
        OfferBuyKopActivity form = next(hub, OfferBuyKopActivity.class);
        int pushes = pushCount();
        // The info field is left empty on purpose, and the submit still succeeds, so the block
        // form does not require it.
        fill(form, R.id.titleEt, MARK + "block", R.id.priceEt, "700", R.id.quantityEt, "12", R.id.madanEt, "معدن نی‌ریز",
                R.id.infoEt, "");
        // Spinner position 2 is stored as degree "2". Block requests are stored with type 2, and
        // the quantity goes to the ton column.
        select(form, 2);
        form.findViewById(R.id.confirmBtn).performClick();
        waitFor(form::isFinishing);
        assertEquals("با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());

        JSONArray row = new JSONArray(sql("db_read", "SELECT type, user_id, degree, ton FROM proposals WHERE fa_title = '" + MARK + "block'"));
        assertEquals("[{\"type\":\"2\",\"user_id\":\"1\",\"degree\":\"2\",\"ton\":\"12\"}]", row.toString());
        assertEquals(pushes + 1, pushCount());

        hub.findViewById(R.id.kopBtn).performClick();
        OfferKopActivity list = next(hub, OfferKopActivity.class);
        rows(list);
        assertTrue(texts(list).contains(MARK + "block"));
    }

    @Test
    public void buyRequestWithAMissingFieldSendsNothing() throws Exception {
        OffersActivity hub = hub("persian");
        // The push count is taken once for both forms, so the final equality shows that neither
        // form queued a push.
        int pushes = pushCount();
        hub.findViewById(R.id.BuySangBtn).performClick();
        OfferBuyActivity stone = next(hub, OfferBuyActivity.class);
        // The size field is left empty and no grade is selected, so the form must refuse the
        // submit.
        fill(stone, R.id.titleEt, MARK + "no size", R.id.priceEt, "900", R.id.metrazhEt, "120", R.id.infoEt, "x");
        stone.findViewById(R.id.confirmBtn).performClick();
        assertEquals("لطفاً همه موارد را پر کنید", ShadowToast.getTextOfLatestToast());
        // A refused form stays open instead of finishing as a successful one does.
        assertFalse(stone.isFinishing());

        hub.findViewById(R.id.BuyKopBtn).performClick();
        OfferBuyKopActivity block = next(hub, OfferBuyKopActivity.class);
        // The stone form's toast is cleared so the toast checked next must come from the block
        // form.
        ShadowToast.reset();
        // The quantity field is left empty, which makes the block form refuse the submit.
        fill(block, R.id.titleEt, MARK + "no tons", R.id.priceEt, "700", R.id.madanEt, "yazd");
        block.findViewById(R.id.confirmBtn).performClick();
        assertEquals("لطفاً همه موارد را پر کنید", ShadowToast.getTextOfLatestToast());

        // The output is trimmed before comparing, and "[]" means neither form stored a row with
        // the MARK prefix.
        assertEquals("[]", sql("db_read", "SELECT id FROM proposals WHERE fa_title LIKE '" + MARK + "%'").trim());
        assertEquals(pushes, pushCount());
    }

    /** From the app's start for a signed-in user: FirstActivity, the main screen, its offers tile. */
    private static OffersActivity hub(String language) {
        // Stores the chosen language and the signed-in state, so FirstActivity goes straight on to
        // the main screen.
        AppRunner.signedIn(language);
        MainActivity main = next(start(FirstActivity.class), MainActivity.class);
        // Waits until the main screen has stored PREF_KEY_NEW_PUBLIC_MESSAGE, so the offers tile
        // is clicked only after that startup work has finished.
        waitFor(() -> prefs().contains("PREF_KEY_NEW_PUBLIC_MESSAGE"));
        main.findViewById(R.id.offerIV).performClick();
        return next(main, OffersActivity.class);
    }

    private static RecyclerView rows(Activity list) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The adapter fills from a server answer, so this blocks until at least one row is laid
        // out.
        waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** The detail screen once its offer has arrived. */
    private static <T extends Activity> T shown(T detail) {
        // nameTv2 stays empty until the offer's data arrives, which makes a non-empty name the
        // sign that the screen is ready.
        waitFor(() -> text(detail, R.id.nameTv2).length() > 0);
        return detail;
    }

    /** A finger's tap on the row that shows the title. */
    private static void tap(RecyclerView rows, String title) {
        // Only rows that are currently laid out are searched, so a title outside the visible rows
        // ends in the AssertionError below.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.nameTv)).getText().toString())) {
                // getX and getY are relative to the RecyclerView, which is the coordinate space of
                // the events dispatched to it. For example, a row at y 200 with height 100 is
                // tapped at y 250.
                float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                // A down and an up at the same point, 50 ms apart, make a single tap rather than a
                // scroll or a long press.
                rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void fill(Activity form, Object... idsAndTexts) {
        // Even indexes hold view ids and odd indexes hold texts. An odd-length argument list
        // throws ArrayIndexOutOfBoundsException on the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((TextView) form.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    private static void select(Activity form, int grade) {
        ((Spinner) form.findViewById(R.id.karbordSp)).setSelection(grade);
        // Runs the main looper so the spinner's selection callback is handled before the form is
        // submitted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int pushCount() throws Exception {
        // Counts every push row in the outbox. Callers compare two readings, so only the
        // difference matters.
        return new JSONArray(sql("db_read", "SELECT id FROM outbox WHERE channel = 'push'")).length();
    }
}
