/*
 * Drives the group-buy, promotion, store-appointment, DIY, brand, try-on and H5 auth screens under
 * Robolectric, tapping views and reading back the texts, toasts and intents each screen produces.
 * The first block walks each job end to end, and the second checks the bounds, hints and
 * early-exit cases those jobs depend on. The helpers at the end wait for a reply to fill a view or
 * adapter before reading it. They build list rows through the adapter so that a row can be tapped.
 * They search only visible views, so hidden fragments that reuse the same ids are skipped.
 */
package com.example.tmglasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.details_lie;
import com.activity.detalis;
import com.activity.diy2;
import com.activity.diy3;
import com.activity.diyjingkuang;
import com.activity.mendian;
import com.activity.saleslist;
import com.activity.tuan_detsils;
import com.activity.tuanlist;
import com.alipay.sdk.app.H5AuthActivity;
import com.alipay.sdk.app.p;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Group buy, promotions, stores, DIY, brand, try-on, Alipay H5 page. */
public class MoreJobsTest extends AppTestBase {

    // ---- one test per job ----

    @Test
    public void groupBuyListSortsOpensDetailsAndAddsToCart() throws Exception {
        tuanlist list = start(tuanlist.class);
        // With no tab tapped, the list shows an order that matches none of the three sorts below.
        assertEquals("雷朋RB3025飞行员偏光墨镜|暴龙BJ6058板材全框近视眼镜|帕森女士时尚太阳镜墨镜", tuanNames(list));
        // Sales and clicks sort from highest to lowest. For sales, 帕森 has 160, 雷朋 has 120 and 暴龙
        // has 80, so 帕森 moves to the top.
        click(list, R.id.tuan_xiao);   // sales 160, 120, 80
        assertEquals("帕森女士时尚太阳镜墨镜|雷朋RB3025飞行员偏光墨镜|暴龙BJ6058板材全框近视眼镜", tuanNames(list));
        click(list, R.id.tuan_ren);    // clicks 860, 650, 420
        assertEquals("雷朋RB3025飞行员偏光墨镜|帕森女士时尚太阳镜墨镜|暴龙BJ6058板材全框近视眼镜", tuanNames(list));
        // Price sorts from cheapest to dearest: 帕森 at 299, 暴龙 at 369, then 雷朋 at 899.
        click(list, R.id.tuan_jia);    // price 299, 369, 899
        assertEquals("帕森女士时尚太阳镜墨镜|暴龙BJ6058板材全框近视眼镜|雷朋RB3025飞行员偏光墨镜", tuanNames(list));
        // After the price sort, row 1 is 暴龙, which is why the details below show ￥369 and 80 sold.
        // visible() picks the list of the tab that is showing, because every tab uses the same id.
        tap((AdapterView<?>) visible(list, R.id.detailschan_list), 1);

        Activity det = follow(list);
        assertEquals("暴龙BJ6058板材全框近视眼镜", shown(det, R.id.tian_details_name));
        assertEquals("￥369|80件|￥50", text(det, R.id.tuan_details_price) + "|" + text(det, R.id.tuan_details_xiao)
                + "|" + text(det, R.id.tuan_details_bao));
        ViewGroup pager = (ViewGroup) det.findViewById(R.id.tuan_viewpage);
        // Pictures are added only after their reply, so clicking any earlier would find no child.
        waitFor("pictures", () -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        assertEquals("1/2", shown(follow(det), R.id.detalis_da_text));

        login();
        // The quantity is read before adding, so rows left by earlier tests don't change the
        // expected rise.
        int before = num("2");
        click(det, R.id.tuan_details_jia);
        click(det, R.id.tuan_details_jia);
        // The quantity starts at 1 and two taps make it 3, so the cart must grow by exactly 3.
        assertEquals("3", text(det, R.id.tuan_details_shu));
        click(det, R.id.tuan_details_submit);
        waitFor("added", () -> screen(det).contains("加入购物车成功"));
        assertEquals(before + 3, num("2"));
    }

    @Test
    public void promotionsListOpensItsGoodsAndDetails() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.one_zu);
        Activity sales = follow(main);
        ListView list = loaded(sales, R.id.sales_list);
        assertEquals("夏日墨镜特惠|近视配镜季", rowTexts(list, R.id.cuxiaoitem_name));
        // Row 1 is 近视配镜季. Its goods list below has five items.
        tap(list, 1);
        Activity goods = follow(sales);
        ListView glist = loaded(goods, R.id.saleslist_list);
        assertEquals(5, glist.getAdapter().getCount());
        // tap returns the row it built, so that row's own text can be compared with the name the
        // details screen then shows.
        assertEquals("依视路1.60非球面近视镜片", ((TextView) tap(glist, 3).findViewById(R.id.oneitem_details)).getText().toString());
        assertEquals("依视路1.60非球面近视镜片", shown(follow(goods), R.id.detalis_name));
    }

    @Test
    public void storeAppointmentThroughCityAndStoreDialogs() {
        // Logged in first, because submitting an appointment without a session ends in a login
        // hint (see the appointment hints test).
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.one_yue);
        Activity men = follow(main);
        click(men, R.id.mendian_city);
        // The city picker uses dialog_list1 and the store picker uses dialog_list. Both are read
        // from the latest AlertDialog.
        ListView cities = dialogList(R.id.dialog_list1);
        assertEquals("北京市|上海市|深圳市", rowTexts(cities, R.id.mendian_item_name));
        tap(cities, 0);
        assertEquals("北京市", text(men, R.id.mendian_citytext));
        // The store list follows the city just chosen: 北京市 gives two stores.
        click(men, R.id.mendian_dizhi);
        ListView stores = dialogList(R.id.dialog_list);
        assertEquals("北京王府井旗舰店|北京中关村店", rowTexts(stores, R.id.mendian_item_name));
        tap(stores, 1);
        assertEquals("北京中关村店", text(men, R.id.mendian_address));

        type(men, R.id.mendian_nei, "周六上午验光");
        // The note is filled but the phone is not, so submitting stops at the phone hint and
        // succeeds only after the number is typed.
        click(men, R.id.mendian_bt);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        type(men, R.id.mendian_phone, "13800000000");
        click(men, R.id.mendian_bt);
        waitFor("appointment", () -> screen(men).contains("预约成功"));
    }

    @Test
    public void diyFromHomeAndDiy3() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.one_DIY);
        Activity diy = follow(main);
        ListView list = loaded(diy, R.id.diy_list);
        assertEquals("经典方框|复古圆框", rowTexts(list, R.id.diy2item_text));
        tap(list, 1);                                   // 复古圆框, then its first temple and lens
        // The temple tab refills the same list, so the wait compares its rows until the temples
        // replace the frames.
        click(diy, R.id.diy2i_texttui);
        waitFor("temples", () -> "板材镜腿|金属镜腿".equals(rowTexts(list, R.id.diy2item_text)));
        tap(list, 1);
        click(diy, R.id.diy2_textpian);
        waitFor("lenses", () -> "1.56非球面镜片|1.60防蓝光镜片".equals(rowTexts(list, R.id.diy2item_text)));
        tap(list, 1);
        // A one-element array lets the lambda keep the last intent it saw.
        Intent[] next = new Intent[1];
        // The button is clicked on every poll, because a click before the combination's reply
        // starts nothing or carries another product_id.
        waitFor("goods of the combination", () -> {
            click(diy, R.id.diy_tui_ti);
            next[0] = shadowOf(diy).getNextStartedActivity();
            return next[0] != null && "11".equals(next[0].getStringExtra("product_id"));
        });
        // The captured intent is started directly, and the product page must name the DIY
        // combination.
        assertEquals("DIY定制金属近视眼镜", shown(start(detalis.class, next[0]), R.id.detalis_name));

        // diy3 is checked on its own. It shows the same frames and switches to temples the same
        // way.
        diy3 d3 = start(diy3.class);
        ListView l3 = loaded(d3, R.id.diy_list);
        assertEquals("经典方框|复古圆框", rowTexts(l3, R.id.diy2item_text));
        click(d3, R.id.diy2i_texttui);
        waitFor("diy3 temples", () -> "板材镜腿|金属镜腿".equals(rowTexts(l3, R.id.diy2item_text)));
    }

    @Test
    public void brandListOpensBrandGoodsAndDetails() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.one_pin);
        Activity brand = follow(main);
        ListView list = loaded(brand, R.id.classify_list);
        assertEquals("雷朋|暴龙|依视路|帕森", rowTexts(list, R.id.classify_item_name));
        // Row 2 is 依视路. The click goes to classif_lay1 inside the built row, which opens the
        // brand's goods.
        list.getAdapter().getView(2, null, list).findViewById(R.id.classif_lay1).performClick();
        Activity lie = follow(brand);
        AdapterView<?> goods = (AdapterView<?>) visible(lie, R.id.detailschan_list);
        waitFor("brand goods", () -> goods.getAdapter() != null);
        assertEquals("依视路1.60非球面近视镜片|依视路爱赞防蓝光近视镜片", rowTexts(goods, R.id.oneitem_details));
        tap(goods, 1);
        assertEquals("依视路爱赞防蓝光近视镜片", shown(follow(lie), R.id.detalis_name));
    }

    @Test
    public void sortTabsLeftBeforeTheirReply() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.one_pin);
        Activity brand = follow(main);
        ListView list = loaded(brand, R.id.classify_list);
        // Tab 0 leaves with only the first list requested. Each other id taps that sort tab first.
        for (int tab : new int[] {0, R.id.detailschan_ra1, R.id.detailschan_ra2, R.id.detailschan_ra3}) {
            list.getAdapter().getView(2, null, list).findViewById(R.id.classif_lay1).performClick();
            // Each round builds a fresh details_lie from the intent the brand row just started.
            leaveBeforeReply(Robolectric.buildActivity(details_lie.class, shadowOf(brand).getNextStartedActivity()), tab);
        }
        for (int tab : new int[] {0, R.id.tuan_xiao, R.id.tuan_ren, R.id.tuan_jia}) {
            // tuanlist is built from a bare explicit intent, with no extras.
            leaveBeforeReply(Robolectric.buildActivity(tuanlist.class,
                    new Intent().setClassName("com.example.tmglasses", tuanlist.class.getName())), tab);
        }
    }

    @Test
    public void tryOnOpensCameraForTheProduct() {
        Activity det = details("5");
        click(det, R.id.detalist_shidai);
        Activity cam = follow(det);
        // The camera screen receives the same product_id as the details it came from.
        assertEquals("5", cam.getIntent().getStringExtra("product_id"));
    }

    @Test
    public void h5AuthLoadsUrlAndQuitUrlSetsResult() {
        String url = BuildConfig.SERVER + "/desc.php?p_id=1";
        Activity h5 = h5(url);
        WebView web = webView(h5);
        // The auth screen loads the url extra unchanged and stays open until a quit link arrives.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertFalse(h5.isFinishing());
        // Reset first, so the assertion below can only see what this quit produced.
        p.a = null;
        // The result is percent-encoded: auth_code%3Dabc comes back as auth_code=abc, and end_code
        // 9000 becomes resultStatus 9000.
        quit(web, "sdklite://h5quit?result=auth_code%3Dabc&end_code=9000");
        assertEquals("resultStatus={9000};memo={处理成功};result={auth_code=abc}", p.a);
        assertTrue(h5.isFinishing());
    }

    // ---- rules these jobs rest on ----

    @Test
    public void groupBuyQuantityBoundsLoginAndDetailsEntry() {
        Activity det = start(tuan_detsils.class, new Intent().putExtra("tuan_id", "4"));
        shown(det, R.id.tian_details_name);
        // The quantity starts at 1, so a single minus is refused with the lower-bound hint.
        click(det, R.id.tuan_details_jian);
        assertEquals("亲，数量不能小于1", ShadowToast.getTextOfLatestToast());
        // Ten taps from 1 reach 10 on the ninth. The tenth is refused with the upper-bound hint,
        // so the field stays at 10.
        for (int i = 0; i < 10; i++) click(det, R.id.tuan_details_jia);
        assertEquals("亲，数量不能大于10", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(det, R.id.tuan_details_shu));
        click(det, R.id.tuan_details_submit);   // not logged in
        waitFor("login hint", () -> screen(det).contains("请先登录"));

        // Product 1 has no group buy, so its entry stays GONE. Product 6 shows it once its reply
        // arrives.
        Activity plain = details("1");          // no group buy: no entry
        shown(plain, R.id.detalis_name);
        assertEquals(View.GONE, plain.findViewById(R.id.detalist_tuan).getVisibility());
        Activity tuanGoods = details("6");
        waitFor("group-buy row", () -> tuanGoods.findViewById(R.id.detalist_tuan).getVisibility() == View.VISIBLE);
        click(tuanGoods, R.id.detalist_tuan);
        Activity tuan = follow(tuanGoods);
        assertEquals("帕森女士时尚太阳镜墨镜", shown(tuan, R.id.tian_details_name));
        // The group-buy screen opened from product 6 shows 帕森 at its group price of ￥299.
        assertEquals("￥299", text(tuan, R.id.tuan_detalis_nowprice));
    }

    @Test
    public void groupBuyPagerStopsWhenClosed() throws Exception {
        // The helper must report false for the group-buy screen of tuan_id 2 once it has been
        // closed.
        assertFalse(pagerRunsAfterClose(tuan_detsils.class, new Intent().putExtra("tuan_id", "2")));
    }

    @Test
    public void unknownIdsShowNothingWithoutCrashing() {
        Activity tuan = start(tuan_detsils.class, new Intent().putExtra("tuan_id", "999"));
        Activity promo = start(saleslist.class, new Intent().putExtra("actid", "99"));
        Activity lie = start(details_lie.class, new Intent().putExtra("list_id", "b9"));
        // settle after the brand wait lets the replies of the other two screens be handled as
        // well.
        waitFor("empty brand list", () -> screen(lie).contains("暂无商品"));
        settle();
        // An unknown id leaves the name empty, gives the promotion list no adapter and leaves no
        // loading text behind.
        assertEquals("", text(tuan, R.id.tian_details_name));
        assertNull(((ListView) promo.findViewById(R.id.saleslist_list)).getAdapter());
        assertFalse(screen(promo), screen(promo).contains("加载中"));
    }

    @Test
    public void storeAppointmentHintsAndCityFilter() {
        Activity men = start(mendian.class);
        click(men, R.id.mendian_bt);
        // This screen has no login. With no store chosen, the store hint comes first.
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        click(men, R.id.mendian_city);
        // Index 2 is 深圳市, which has a single store.
        tap(dialogList(R.id.dialog_list1), 2);  // 深圳市
        click(men, R.id.mendian_dizhi);
        ListView stores = dialogList(R.id.dialog_list);
        assertEquals("深圳南山店", rowTexts(stores, R.id.mendian_item_name));
        tap(stores, 0);
        type(men, R.id.mendian_phone, "13800000000");
        // A note of spaces only counts as empty, so the note hint is shown.
        type(men, R.id.mendian_nei, "   ");
        click(men, R.id.mendian_bt);
        assertEquals("请填写预约说明", ShadowToast.getTextOfLatestToast());
        type(men, R.id.mendian_nei, "周日验光");
        click(men, R.id.mendian_bt);   // not logged in
        waitFor("login hint", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Without a session no success text appears, only the login toast.
        assertFalse(screen(men).contains("预约成功"));
    }

    @Test
    public void diyStepsNeedAColourAndCarryChoicesToResult() {
        diyjingkuang kuang = start(diyjingkuang.class);
        assertEquals("经典方框", shown(kuang, R.id.diykuang_name));
        // With no colour picked, the step shows the hint and starts nothing.
        click(kuang, R.id.diy_kuang_ti);
        assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(kuang).getNextStartedActivity());
        // On this screen degrees_tongju opens the frame dialog. Row 1 switches the frame to 复古圆框
        // at 189.00.
        click(kuang, R.id.degrees_tongju);
        tap(dialogList(R.id.dialog_list), 1);
        assertEquals("复古圆框|189.00", text(kuang, R.id.diykuang_name) + "|" + text(kuang, R.id.diykuang_price));
        tap(loaded(kuang, R.id.diykuang_grid), 0);
        click(kuang, R.id.diy_kuang_ti);

        Activity tui = follow(kuang);
        assertEquals("板材镜腿", shown(tui, R.id.diytui_name));
        // Reset so that the hint read next comes from this screen and not from the frame step.
        ShadowToast.reset();
        click(tui, R.id.diy_tui_ti);
        assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tui).getNextStartedActivity());
        click(tui, R.id.diytui_tongju);
        tap(dialogList(R.id.dialog_list), 1);
        assertEquals("金属镜腿", text(tui, R.id.diytui_name));
        tap(loaded(tui, R.id.diytui_grid), 1);
        click(tui, R.id.diy_tui_ti);

        Activity pian = follow(tui);
        assertEquals("1.56非球面镜片", shown(pian, R.id.diypian_name));
        click(pian, R.id.diypian_tongju);
        tap(dialogList(R.id.dialog_list), 1);
        assertEquals("1.60防蓝光镜片", text(pian, R.id.diypian_name));
        click(pian, R.id.diy_pian_ti);

        Activity res = follow(pian);
        Intent in = res.getIntent();
        // Frame 2's grid row 0 gives kc3, and temple 2's grid row 1 gives tc4. Each choice is
        // carried on as an extra to the result screen.
        assertEquals("k2,kc3,t2,tc4,j2", in.getStringExtra("kuangid") + "," + in.getStringExtra("kuangcolorid") + ","
                + in.getStringExtra("tuiid") + "," + in.getStringExtra("tuicolorid") + "," + in.getStringExtra("pianid"));
        assertEquals("DIY定制金属近视眼镜", shown(res, R.id.jieguo_name));
        // The result screen shows the combination's product and its price of 459.00.
        assertEquals("459.00", text(res, R.id.jieguo_price));
        click(res, R.id.jieguonext);
        assertEquals("DIY定制金属近视眼镜", shown(follow(res), R.id.detalis_name));
    }

    /** A colour picked before another frame or temple is chosen does not carry over to it. */
    @Test
    public void diyAnotherFrameOrTempleNeedsItsOwnColour() {
        diyjingkuang kuang = start(diyjingkuang.class);
        colourThenAnotherPart(kuang, R.id.diykuang_grid, R.id.degrees_tongju, R.id.diy_kuang_ti);   // 经典方框, then 复古圆框
        Activity tui = follow(kuang);
        colourThenAnotherPart(tui, R.id.diytui_grid, R.id.diytui_tongju, R.id.diy_tui_ti);          // 板材镜腿, then 金属镜腿
        // Both colours picked last are carried on: kc4 from frame 2's grid row 1 and tc4 from
        // temple 2's grid row 1.
        Intent in = shadowOf(tui).getNextStartedActivity();
        assertEquals("k2,kc4,t2,tc4", in.getStringExtra("kuangid") + "," + in.getStringExtra("kuangcolorid") + ","
                + in.getStringExtra("tuiid") + "," + in.getStringExtra("tuicolorid"));
    }

    /** 腿 or 片 tapped, then 框, before the first reply: the parts asked for no 框 come back empty. */
    @Test
    public void diyTabsTappedBeforeTheFramesArrive() {
        for (int tab : new int[] {R.id.diy2i_texttui, R.id.diy2_textpian}) {
            diy2 diy = Robolectric.buildActivity(diy2.class, new Intent().setClassName("com.example.tmglasses",
                    diy2.class.getName())).create().start().resume().get();   // no reply handled yet
            diy.findViewById(tab).performClick();
            diy.findViewById(R.id.diy2_textkuang).performClick();
            ListView list = loaded(diy, R.id.diy_list);
            // Once every queued reply is handled, the list must show the two frames, whatever
            // order the replies came in.
            settle();
            assertEquals("经典方框|复古圆框", rowTexts(list, R.id.diy2item_text));
        }
    }

    @Test
    public void h5AuthFinishesWithoutUsableUrlAndOnFailedOrCancelledQuit() {
        // Without a url extra the screen finishes at once, and the same happens for an ftp url.
        assertTrue(start(H5AuthActivity.class).isFinishing());
        assertTrue(h5("ftp://example.org/x").isFinishing());

        Activity failed = h5(BuildConfig.SERVER + "/desc.php?p_id=2");
        // An end_code of 6001 that comes with a result is reported as status 4000 with the busy
        // memo.
        quit(webView(failed), "sdklite://h5quit?result=x&end_code=6001");
        assertEquals("resultStatus={4000};memo={系统繁忙，请稍后再试};result={}", p.a);
        assertTrue(failed.isFinishing());

        Activity cancelled = h5(BuildConfig.SERVER + "/desc.php?p_id=2");
        // A quit link with no parameters is reported as status 6001 with the cancel memo.
        quit(webView(cancelled), "sdklite://h5quit");
        assertEquals("resultStatus={6001};memo={用户取消};result={}", p.a);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void h5AuthOpensAlipayForTheIntentLinkWithItsQuery() {
        PackageInfo alipay = new PackageInfo();   // the Alipay app, installed and signed as the page expects
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.signatures = new Signature[] {new Signature("b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")};
        // The package is installed into the shadow package manager so that the page finds it when
        // it handles the intent link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        Activity h5 = h5(BuildConfig.SERVER + "/desc.php?p_id=1");
        quit(webView(h5), "intent://platformapi/startapp?appId=20000067&url=x");
        assertEquals("alipays://platformapi/startApp?appId=20000067&url=x", shadowOf(h5).getNextStartedActivity().getDataString());
    }

    // ---- helpers ----

    /** Starts a sort-tab screen, taps the tab (0: keeps the first) once the first list shows, and leaves before its reply. */
    private static void leaveBeforeReply(ActivityController<? extends Activity> c, int tab) {
        // The screen is created and started only. With tab 0 it is stopped and destroyed without
        // ever resuming.
        Activity a = c.create().start().get();
        if (tab != 0) {
            c.resume().visible();
            waitFor("first list", () -> ((AdapterView<?>) visible(a, R.id.detailschan_list)).getAdapter() != null);
            a.findViewById(tab).performClick();
            // Pending transactions are run so that the tab's fragment is attached and has sent its
            // request before the screen pauses.
            a.getFragmentManager().executePendingTransactions();
            c.pause();
        }
        c.stop().destroy(); // no idle since the tab's request: its reply is handled after this
        // settle then handles the late reply against the destroyed screen. The test passes only if
        // nothing throws.
        settle();
    }

    private static Activity details(String productId) {
        return start(detalis.class, new Intent().putExtra("product_id", productId));
    }

    /** The text of this view once a reply has filled it. */
    private static String shown(Activity a, int id) {
        // The wait lasts until the text is non-empty, so a view that a reply leaves empty keeps
        // the wait polling.
        waitFor("text of " + id, () -> text(a, id).length() > 0);
        return text(a, id);
    }

    /** The list (or grid) with this id once a reply has given it an adapter. */
    @SuppressWarnings("unchecked")
    /** Picks a colour of the shown part, then the second part in the dialog: next asks for a colour until one of its own is picked. */
    private static void colourThenAnotherPart(Activity a, int grid, int partButton, int next) {
        tap(loaded(a, grid), 0);
        click(a, partButton);
        tap(dialogList(R.id.dialog_list), 1);
        // The toast is reset so that the hint checked next can only come from the click on next.
        ShadowToast.reset();
        click(a, next);
        assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Picking row 1 of the new part's own grid gives it a colour, so the second click on next
        // proceeds.
        tap(loaded(a, grid), 1);
        click(a, next);
    }

    /**
     * The generic return lets callers assign the result to a ListView or a GridView without a
     * cast.
     */
    private static <T extends AdapterView<?>> T loaded(Activity a, int id) {
        T list = (T) a.findViewById(id);
        waitFor("list " + id, () -> list.getAdapter() != null);
        return list;
    }

    /** Taps row i as the user would: builds the row the adapter shows and clicks it. */
    private static View tap(AdapterView<?> list, int i) {
        // A null convertView makes the adapter build a fresh row. performClick fires the row's own
        // listener, and idle runs anything it posted.
        View row = list.getAdapter().getView(i, null, list);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** Names on the group-buy list that is shown now, once it has loaded. */
    private static String tuanNames(Activity a) {
        waitFor("group-buy list", () -> {
            // visible can return null while fragments swap, hence the null check before the
            // adapter is read.
            AdapterView<?> lv = (AdapterView<?>) visible(a, R.id.detailschan_list);
            return lv != null && lv.getAdapter() != null;
        });
        return rowTexts((AdapterView<?>) visible(a, R.id.detailschan_list), R.id.tuanitem_name);
    }

    private static String rowTexts(AdapterView<?> list, int id) {
        // With no adapter the result is an empty string, so comparisons inside waits simply keep
        // failing until the list loads.
        if (list.getAdapter() == null) return "";
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return String.join("|", out);
    }

    /** The list in the dialog shown last, once its reply has filled it. */
    private static ListView dialogList(int id) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must still be showing. A dismissed one fails here instead of being read.
        assertTrue("no dialog", d != null && d.isShowing());
        ListView list = (ListView) d.findViewById(id);
        waitFor("dialog list", () -> list.getAdapter() != null);
        return list;
    }

    /** The shown view with this id (hidden fragments are skipped). */
    private static View visible(Activity a, int id) {
        return find(a.getWindow().getDecorView(), id);
    }

    private static View find(View v, int id) {
        // A view that is not VISIBLE hides its whole subtree, even children marked visible. The
        // search is depth-first and returns the first match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static Activity h5(String url) {
        return start(H5AuthActivity.class, new Intent().putExtra("url", url));
    }

    private static WebView webView(Activity a) {
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // The page's WebView is taken as the first child of the first child of the content frame.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** The page navigates to this URL (the H5 page's own quit link). */
    private static void quit(WebView web, String url) {
        // The client's shouldOverrideUrlLoading is called directly, as a navigation would, and the
        // main looper is then idled so the screen acts on it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
