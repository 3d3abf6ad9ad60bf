/*
 * Runs the shop's screens under Robolectric as a user would (home, categories, search, details,
 * comments, prescription lenses, cart, checkout and orders), then checks the bounds, hints and
 * early-leave cases these flows rely on. Helpers at the end set up cart rows, addresses and orders
 * by calling the server's API with the app's token. The tests check results both on screen and by
 * reading the server again. The screen helpers look only inside the fragment that isn't hidden.
 * They unwrap header-wrapped adapters to build rows, and join visible texts with | so a whole view
 * compares as one string.
 */
package com.example.tmglasses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;

/** The shopping jobs as a user runs them, then the rules they rest on. */
public class ShoppingJobsTest extends AppTestBase {

    @Test
    public void launchAndTabs() {
        MainActivity main = start(MainActivity.class);
        // Tabs and marks are paired by index. Each tab must show its own mark and none of the
        // others.
        int[] tabs = {R.id.Radio_shangchen, R.id.Radio_sousuo, R.id.Radio_gouwu, R.id.Radio_wode, R.id.Radio_shouye};
        String[] marks = {"全框/半框", "热门搜索", "您还没有登录", "点击登录 / 注册", "DIY配镜"};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            String mark = marks[i];
            waitFor(mark, () -> screen(main).contains(mark));
            // other == mark compares references, which works because mark is taken from the same
            // array the loop walks.
            for (String other : marks) assertTrue(other == mark || !screen(main).contains(other));
        }
        // The first back press is consumed and only shows the exit toast. A second press through
        // onKeyDown finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue("the first press is the app's, not the default back", main.dispatchKeyEvent(back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // Extra type 2 opens straight on the cart tab, and type 1 on the personal tab without the
        // home content.
        assertTrue(screen(start(MainActivity.class, new Intent().putExtra("type", 2))).contains("您还没有登录"));
        String me = screen(start(MainActivity.class, new Intent().putExtra("type", 1)));
        assertTrue(me.contains("点击登录 / 注册") && !me.contains("DIY配镜"));
    }

    @Test
    public void homeTab() {
        MainActivity main = start(MainActivity.class);
        AdapterView<?> list = main.findViewById(R.id.one_list);
        waitFor("home list", () -> list.getAdapter() != null);
        assertEquals(11 + 3, list.getCount()); // + pull header, entry header, footer
        // Texts are joined across the row, so the name, currency sign and price of the first
        // product appear in order.
        assertTrue(texts(row(list, 0)).startsWith("雷朋RB6335金属全框近视眼镜架|￥|899.00"));
        // row unwraps the header adapter, so position 3 is the fourth product, id 4, and the pull
        // header is skipped.
        row(list, 3).performClick();
        assertEquals("4", shadowOf(main).getNextStartedActivity().getStringExtra("product_id"));
        // Each entry is "view-id expected", where expected is the started screen's short class
        // name, or the toast text when nothing was started.
        for (String e : new String[] {"one_DIY diy2", "one_pin brand", "one_zu sales", "one_yue mendian", "main_seek seek",
                "iv_top 特供新品", "iv_bottom 热卖爆款", "iv_rightman 男款专区", "iv_rightwoman 女款专区"}) {
            // Ids are resolved from their names at run time, so one loop covers every entry
            // button.
            click(main, main.getResources().getIdentifier(e.split(" ")[0], "id", main.getPackageName()));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(e, e.split(" ")[0] + " " + (next == null ? ShadowToast.getTextOfLatestToast()
                    : next.getComponent().getClassName().replace("com.activity.", "")));
        }
        settle();
        // The header and the footer come from the wrapping adapter: position 0 and the last
        // position.
        View header = list.getAdapter().getView(0, null, list), footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        // pull drags 600 pixels downward, which should start a refresh and change the header text
        // at once.
        pull(list);
        assertEquals("正在刷新...", texts(header));
        waitFor("refresh done", () -> texts(header).equals("下拉刷新"));
        footer.performClick();
        assertEquals("正在加载...", texts(footer));
        waitFor("load done", () -> texts(footer).equals("点击加载更多"));
    }

    @Test
    public void categoriesTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.Radio_shangchen);
        ExpandableListView tree = main.findViewById(R.id.expandlistview);
        waitFor("tree", () -> tree.getExpandableListAdapter() != null);
        // The group view's visible texts join the group name with its children summary.
        assertEquals("太阳镜|男士太阳镜/女士太阳镜", texts(tree.getExpandableListAdapter().getGroupView(1, false, null, tree)));
        // The click goes to twoitem1_name_lay inside the child view, which opens the
        // sub-categories screen.
        tree.getExpandableListAdapter().getChildView(0, 0, false, null, tree).findViewById(R.id.twoitem1_name_lay).performClick();
        Activity classify = follow(main);
        AdapterView<?> subs = classify.findViewById(R.id.classify_list);
        waitFor("sub-categories", () -> subs.getAdapter() != null);
        row(subs, 1).findViewById(R.id.classif_lay1).performClick();
        Activity lie = follow(classify);
        // The first three sort tabs keep this order for the two goods. Only the fourth tab
        // reverses it.
        String byName = "暴龙BJ6058板材全框近视眼镜|DIY定制板材近视眼镜";
        assertEquals(byName, sortTab(lie, R.id.detailschan_ra));
        assertEquals(byName, sortTab(lie, R.id.detailschan_ra1));
        assertEquals(byName, sortTab(lie, R.id.detailschan_ra2));
        assertEquals("DIY定制板材近视眼镜|暴龙BJ6058板材全框近视眼镜", sortTab(lie, R.id.detailschan_ra3));
        // After the last sort, row 0 is the DIY product, which the details screen must then name.
        row(shown(lie, R.id.detailschan_list), 0).performClick();
        Activity details = follow(lie);
        waitFor("details", () -> text(details, R.id.detalis_name).equals("DIY定制板材近视眼镜"));

        // The standalone category screen loads the same tree, with three groups.
        ExpandableListView tree2 = start(com.activity.fnelei.class).findViewById(R.id.expandlistview);
        waitFor("fnelei tree", () -> tree2.getExpandableListAdapter() != null);
        assertEquals(3, tree2.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void searchTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.Radio_sousuo);
        ViewGroup flow = main.findViewById(R.id.flowlayout);
        // The flow layout is filled by the hot-words reply. Exactly five words must arrive before
        // one is tapped.
        waitFor("hot words", () -> flow.getChildCount() == 5);
        find(flow, "墨镜").performClick();
        assertEquals(3, results(follow(main)).getAdapter().getCount());
        // An empty search box gives the hint and starts no screen.
        click(main, R.id.sousuo_bt);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The spaces around 雷朋 are trimmed: the search screen shows 雷朋 with 2 results.
        type(main, R.id.icet_search, " 雷朋 ");
        click(main, R.id.sousuo_bt);
        Activity seek = follow(main);
        AdapterView<?> found = results(seek);
        assertEquals("雷朋 2", text(seek, R.id.et_search) + " " + found.getAdapter().getCount());
        type(seek, R.id.et_search, "镜片");
        // seek_lay searches again in the same screen, and the wait watches the same list until its
        // first row becomes a 依视路 item.
        click(seek, R.id.seek_lay);
        waitFor("re-search", () -> texts(row(found, 0)).startsWith("依视路"));
        row(found, 1).performClick();
        Activity details = follow(seek);
        waitFor("details", () -> text(details, R.id.detalis_name).equals("依视路爱赞防蓝光近视镜片"));

        // The standalone search screen has its own hot words. 近视 gives 7 results.
        Activity own = start(com.telmelin.sousuoactivity.class);
        ViewGroup flow2 = own.findViewById(R.id.flowlayout);
        waitFor("hot words", () -> flow2.getChildCount() == 5);
        find(flow2, "近视").performClick();
        assertEquals(7, results(follow(own)).getAdapter().getCount());
    }

    @Test
    public void productDetails() {
        login();
        Activity d = openProduct(4);
        // In order: name, price, original price, sold count, comment count, rating and the add
        // button's label.
        assertEquals("雷朋RB3025飞行员偏光墨镜|1099.00|1350.00|302|3|66%|加入购物车", texts(d, R.id.detalis_name,
                R.id.detalis_jia, R.id.detalis_jia2, R.id.details_xiao, R.id.details_ren, R.id.deatlis_pinglun, R.id.detalist_add));
        ((ViewGroup) d.findViewById(R.id.viewpage)).getChildAt(0).performClick();
        Activity big = follow(d);
        waitFor("big pictures", () -> text(big, R.id.detalis_da_text).equals("1/3"));

        // Ten plus taps from 1 stop at 10 with the upper hint. Ten minus taps come back to 1 with
        // the lower hint.
        for (int i = 0; i < 10; i++) click(d, R.id.details_jia);
        assertEquals("10 亲，数量不能大于10", text(d, R.id.details_num) + " " + ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 10; i++) click(d, R.id.details_jian);
        assertEquals("1 亲，数量不能小于1", text(d, R.id.details_num) + " " + ShadowToast.getTextOfLatestToast());
        // One plus tap makes the quantity 2, so adding must raise the cart quantity for product 4
        // by exactly 2.
        click(d, R.id.details_jia);
        int before = num("4");
        click(d, R.id.detalist_add);
        waitFor("added", () -> screen(d).contains("加入购物车成功"));
        assertEquals(before + 2, num("4"));
        click(d, R.id.detalis_img);
        // The first tap may report either result, depending on earlier runs. The second must
        // report that it was already collected.
        waitFor("collect", () -> screen(d).matches(".*(收藏成功|您已收藏过该商品).*"));
        click(d, R.id.detalis_img);
        waitFor("collected", () -> screen(d).contains("您已收藏过该商品"));
        // A fresh details screen for the same product reads the collected state and shows the
        // xuanzhong drawable.
        Activity again = start(com.activity.detalis.class, new Intent().putExtra("product_id", "4"));
        ImageView mark = again.findViewById(R.id.detalis_img);
        waitFor("collected mark", () -> shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.xuanzhong);

        click(d, R.id.details_miao);
        WebView web = follow(d).findViewById(R.id.webview1);
        waitFor("description", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/desc.php?p_id=4"));
        // Each entry holds the button, the expected screen and its id extra. The group-buy entry
        // reads tuan_id and the others read product_id, which the store screen doesn't get, hence
        // null.
        for (String e : new String[] {"detalist_tuan com.activity.tuan_detsils 4", "detalist_men com.activity.mendian null",
                "detalist_shidai com.seu.magiccamera.activity.CameraActivity 4"}) {
            click(d, d.getResources().getIdentifier(e.split(" ")[0], "id", d.getPackageName()));
            Intent next = shadowOf(d).getNextStartedActivity();
            String id = next.getStringExtra(next.hasExtra("tuan_id") ? "tuan_id" : "product_id");
            assertEquals(e, e.split(" ")[0] + " " + next.getComponent().getClassName() + " " + id);
        }
    }

    @Test
    public void commentTabs() {
        login();
        Activity c = comments(1);
        int[] tabs = {R.id.comment_all, R.id.comment_hao, R.id.comment_zhong, R.id.comment_cha, R.id.comment_all};
        // The all tab holds 4 = 2 good + 1 middle + 1 bad. The last step switches back to all.
        int[] counts = {4, 2, 1, 1, 4};
        for (int i = 0; i < tabs.length; i++) {
            click(c, tabs[i]);
            int want = counts[i];
            waitFor("tab " + i, () -> listCount(c) == want);
        }
        assertEquals("test", ((TextView) shown(c, R.id.frgment_name)).getText().toString());
        // nanoTime makes the content unique, so this run's new row can be told apart.
        String mine = "镜框很合适 " + System.nanoTime();
        fill(c, R.id.fraall_henhao, "test@example.com", mine);
        waitFor("posted", () -> screen(c).contains("评论成功！"));
        Activity again = comments(1);
        // The new comment raises all to 5. The fraall_henhao star puts it under the good tab,
        // which grows to 3.
        assertEquals(5, listCount(again));
        assertTrue(texts(row(shown(again, R.id.fragment_all_lsit), 0)).matches("test\\|.*\\|" + mine));
        click(again, R.id.comment_hao);
        waitFor("good with mine", () -> listCount(again) == 3);
    }

    @Test
    public void prescriptionLenses() {
        login();
        // Product 1's rows are cleared first, so the cart sizes below count only this test's
        // additions.
        clear("1");
        Activity d = openProduct(1);
        // For product 1 the add button reads 选择度数 and opens the prescription screen instead of
        // adding.
        assertEquals("选择度数", text(d, R.id.detalist_add));
        click(d, R.id.detalist_add);
        Activity deg = follow(d);
        assertEquals("899.00", text(deg, R.id.degress_jia));
        click(deg, R.id.degerees_pingguang);
        // Checks run in order: both eye degrees come first, then the pupil distance.
        assertEquals("请选择度数", ShadowToast.getTextOfLatestToast());
        choose(deg, R.id.degrees_duzuo, "近视100度(-1.00)");
        choose(deg, R.id.degrees_duyou, "近视150度(-1.50)");
        click(deg, R.id.degerees_pingguang);
        assertEquals("请选择瞳距", ShadowToast.getTextOfLatestToast());
        choose(deg, R.id.degrees_tongju, "62");
        choose(deg, R.id.degress_sanzuo, "散光50度(-0.50)");
        choose(deg, R.id.degress_zhouyou, "90");
        // The right-eye astigmatism is never chosen, so its row keeps the placeholder text.
        assertEquals("近视150度(-1.50)|62|散光50度(-0.50)|右眼散光(无)|90", texts(deg, R.id.degrees_text_youdu,
                R.id.degrees_text_tong, R.id.degrees_text_sanzuo, R.id.degrees_text_sanyou, R.id.degrees_text_zhouyou));
        click(deg, R.id.degerees_pingguang);
        waitFor("prescription in cart", () -> screen(deg).contains("加入购物车成功"));
        assertEquals(1, cart("1").size());

        // degress_que_bt opens the plano screen at the same price, and adding there puts a second
        // row in the cart.
        click(deg, R.id.degress_que_bt);
        Activity plano = follow(deg);
        assertEquals("￥899.00", text(plano, R.id.pingguang_jia));
        click(plano, R.id.pingguang_add);
        waitFor("plano in cart", () -> screen(plano).contains("加入购物车成功"));
        assertEquals(2, cart("1").size());
    }

    @Test
    public void cartTotalsCheckoutAndDelete() {
        login();
        // Each call replaces the product's rows with one row of the given quantity.
        row("5", "1");
        row("7", "2");
        MainActivity main = cartTab();
        AdapterView<?> list = main.findViewById(R.id.main_listView);
        View five = cartRow(list, "5"), seven = cartRow(list, "7");
        tick(five);
        // Ticking product 5 alone gives 599.00.
        assertEquals("599.00", text(main, R.id.gouwu_price));
        five.findViewById(R.id.gouwu_btjia).performClick();
        seven.findViewById(R.id.gouwu_btjian).performClick();
        tick(seven);
        // Product 5 rises to 2 and product 7 drops from 2 to 1. Ticking both gives 2 × 599 + 529 =
        // 1727.00.
        assertEquals("1|1727.00|1727.00", text(seven, R.id.gouwuitem_num) + "|" + texts(main, R.id.gouwu_price, R.id.gouwu_price1));
        // The quantity changes are saved to the server, not only shown.
        waitFor("numbers saved", () -> num("5") == 2 && num("7") == 1);

        CheckBox all = main.findViewById(R.id.gouwu_btcheck);
        // Select-all ticks every row, so shop_id carries one id for each row in the cart.
        all.setChecked(true);
        click(main, R.id.checkOut);
        Intent checkout = shadowOf(main).getNextStartedActivity();
        assertEquals("com.activity.indent", checkout.getComponent().getClassName());
        assertEquals(cart(null).size(), checkout.getStringExtra("shop_id").split(",").length);
        all.setChecked(false);
        // Clearing select-all unticks every row and resets the total to 0.0.
        assertEquals("0.0", text(main, R.id.gouwu_price));

        tick(cartRow(list, "7"));
        click(main, R.id.checkOut1);
        // Deleting asks for confirmation first. Tapping 是 removes only the ticked product 7.
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(ask).contains("是否删除商品"));
        find(ask, "是").performClick();
        // After the deletion the screen finishes and starts MainActivity again with type 2, the
        // cart tab.
        waitFor("deleted", main::isFinishing);
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
        assertEquals("0 1", cart("7").size() + " " + cart("5").size());
    }

    @Test
    public void checkoutScreen() {
        login();
        String who = address();
        row("6", "2");
        MainActivity main = cartTab();
        tick(cartRow(main.findViewById(R.id.main_listView), "6"));
        click(main, R.id.checkOut);
        Activity ind = follow(main);
        waitFor("checkout data", () -> text(ind, R.id.indent_total).length() > 0);
        // Expected: consignee, two spaces, phone, newline, address. Then goods × quantity, unit
        // price, both shipping and both payment choices, points, and the total 399 × 2 = 798.
        assertEquals(who + "  13800000000\n北京市北京市东城区长安街1号|帕森女士时尚太阳镜墨镜 × 2|￥399.00|顺丰速运|圆通快递|支付宝|货到付款|120|￥798",
                texts(ind, R.id.indent_address, R.id.indent_goods, R.id.indent_peisong, R.id.indent_zhifu,
                        R.id.indent_points, R.id.indent_total));
        ((RadioGroup) ind.findViewById(R.id.indent_peisong)).getChildAt(1).performClick();
        ((RadioGroup) ind.findViewById(R.id.indent_zhifu)).getChildAt(1).performClick();
        click(ind, R.id.indent_submit);
        waitFor("order placed", ind::isFinishing);
        assertEquals(0, cart("6").size());
        JsonElement o = msg(json("/api/order_info.php", "token", token(), "order_id", str(orders().get(0), "order_id"))).get(0);
        String got = "";
        for (String k : new String[] {"state", "allprice", "pei", "pay", "consignee"}) got += str(o, k) + " ";
        // The order is read back from the server, so the saved choices are checked rather than the
        // screen.
        assertEquals("待付款 798 圆通快递 货到付款 " + who + " ", got);
    }

    @Test
    public void orderLists() {
        login();
        // The helper's order is 520.00 plus a shipping fee of 10, so every list below shows 530.
        String sn = placeOrder();
        MainActivity main = start(MainActivity.class, new Intent().putExtra("type", 1));
        click(main, R.id.wode_dingdan1);
        Activity w = follow(main);
        // The order pages are told apart by their msg argument.
        waitFor("all orders", () -> page(w, "FirstPager").contains(sn));
        ((ViewPager) w.findViewById(R.id.wodedingdan_pager)).setCurrentItem(1);
        waitFor("unpaid", () -> page(w, "SecondPager").contains(sn + "|待付款|￥530"));
        for (int tab : new int[] {R.id.wode1_goods, R.id.wode1_over}) {
            click(main, tab);
            Activity empty = follow(main);
            // Neither of these lists holds the new unpaid order, so each shows its empty hint.
            waitFor("empty list", () -> screen(empty).matches(".*(待发货|已完成)\\|暂无订单.*"));
        }
        click(main, R.id.wode1_stay);
        Activity stay = follow(main);
        AdapterView<?> list = stay.findViewById(R.id.staypay_list);
        waitFor("unpaid list", () -> list.getAdapter() != null);
        assertEquals("待支付", text(stay, R.id.barstaypay_text));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by the order number, so other unpaid orders in the list don't
            // matter.
            if (texts(row(list, i)).contains(sn)) row(list, i).performClick();
        }
        Activity od = follow(stay);
        waitFor("order details", () -> text(od, R.id.order_number).equals(sn));
        assertEquals("待付款|530|￥530|顺丰速运[ ￥10]|支付宝", texts(od, R.id.order_state, R.id.order_money, R.id.order_yingfu,
                R.id.order_way, R.id.order_pay));
        assertEquals("依视路爱赞防蓝光近视镜片|￥520.00|x1", texts(row(od.findViewById(R.id.order_list), 0)));
        // Cancelling finishes the details screen, and both order pages must drop the order
        // afterward.
        click(od, R.id.order_details_cancel);
        waitFor("cancelled", od::isFinishing);
        waitFor("lists refreshed", () -> !page(w, "FirstPager").contains(sn) && !page(w, "SecondPager").contains(sn));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void detailsPagerStopsWhenClosed() throws Exception {
        // Expected false for a details screen with product 4 once it has been closed.
        assertFalse(pagerRunsAfterClose(com.activity.detalis.class, new Intent().putExtra("product_id", "4")));
    }

    @Test
    public void cartQuantityBoundsNothingChosenAndEmpty() {
        login();
        // One row at the upper bound 10 and one at the lower bound 1.
        row("2", "10");
        row("3", "1");
        for (Activity early : new Activity[] {   // shown, and tapped before the cart's reply is handled
                Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", 2)).create().start().get(),
                Robolectric.buildActivity(com.telmelin.gouwucheactivity.class).create().start().get()}) {
            // Before any rows load, nothing is ticked, so checkout only shows the hint.
            early.findViewById(R.id.checkOut).performClick();
            assertTrue(screen(early).contains("请选择购买商品"));
        }
        MainActivity main = cartTab();
        Activity own = start(com.telmelin.gouwucheactivity.class);
        waitFor("own cart", () -> ((AdapterView<?>) own.findViewById(R.id.main_listView)).getAdapter() != null);
        // The cart tab and the standalone cart screen must follow the same rules.
        for (Activity a : new Activity[] {main, own}) {
            View ten = cartRow(a.findViewById(R.id.main_listView), "2"), one = cartRow(a.findViewById(R.id.main_listView), "3");
            ten.findViewById(R.id.gouwu_btjia).performClick();
            assertEquals("亲，数量不能大于10", ShadowToast.getTextOfLatestToast());
            one.findViewById(R.id.gouwu_btjian).performClick();
            assertEquals("亲，数量不能小于1", ShadowToast.getTextOfLatestToast());
            // Both refused taps leave the quantities at 10 and 1.
            assertEquals("10 1", text(ten, R.id.gouwuitem_num) + " " + text(one, R.id.gouwuitem_num));
            click(a, R.id.checkOut);
            assertTrue(screen(a).contains("请选择购买商品"));
            click(a, R.id.checkOut1);
            assertTrue(screen(a).contains("请选择删除商品"));
            ((CheckBox) a.findViewById(R.id.gouwu_btcheck)).setChecked(true);
            ((CheckBox) cartRow(a.findViewById(R.id.main_listView), "2").findViewById(R.id.checkBox1)).setChecked(false);
            click(a, R.id.checkOut);   // all but the unticked row stay chosen
            assertEquals(cart(null).size() - 1, shadowOf(a).getNextStartedActivity().getStringExtra("shop_id").split(",").length);
        }
        tick(cartRow(main.findViewById(R.id.main_listView), "3"));
        click(main, R.id.checkOut1);
        // Tapping 否 keeps the row and the screen, and the server quantities stay unchanged.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "否").performClick();
        settle();
        assertFalse(main.isFinishing());
        assertEquals("10 1", num("2") + " " + num("3"));

        // Every cart row is removed, so the cart tab shows its empty text and hides the price bar.
        for (JsonElement r : cart(null)) clear(str(r, "goods_id"));
        MainActivity empty = start(MainActivity.class, new Intent().putExtra("type", 2));
        waitFor("empty cart", () -> screen(empty).contains("购物车还是空的"));
        assertEquals(View.GONE, empty.findViewById(R.id.price_relative).getVisibility());
    }

    @Test
    public void screensLeftBeforeTheirRepliesArrive() {
        login();
        placeOrder();
        row("5", "1");
        Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().destroy();   // home, left at once
        settle();
        for (int tab : new int[] {R.id.Radio_shangchen, R.id.Radio_sousuo, R.id.Radio_gouwu}) {
            // setup then settle lets the home reply land before the tab is tapped.
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            settle();
            c.get().findViewById(tab).performClick();
            c.get().getFragmentManager().executePendingTransactions();   // the tab shows and asks for its data
            c.pause().stop().destroy();   // and the user leaves before the reply
            settle();
        }
        ActivityController<?> orders = Robolectric.buildActivity(demo.slidingtablayout.wodedingdan.class).setup();
        // Returning to the order lists makes the pages load again. The screen is then destroyed
        // before those replies land.
        orders.pause().stop().start().resume();   // back to the order lists: the pages load again
        orders.pause().stop().destroy();
        settle();
    }

    @Test
    public void prescriptionHintsAndWheel() {
        login();
        clear("3");
        // The prescription screen is started directly with the product and its price, as the
        // details screen would pass them.
        Activity deg = start(com.activity.degress.class, new Intent().putExtra("chanid", "3").putExtra("jia", "368.00"));
        choose(deg, R.id.degrees_duyou, "近视100度(-1.00)");
        click(deg, R.id.degerees_pingguang);
        // Only the right eye is set, so the degree hint still blocks adding.
        assertEquals("请选择度数", ShadowToast.getTextOfLatestToast());
        choose(deg, R.id.degrees_duzuo, "远视100度(+1.00)");
        choose(deg, R.id.degrees_tongju, "60");
        click(deg, R.id.degerees_pingguang);
        // Left +1.00 with right -1.00 and a pupil distance of 60 matches no glasses, and nothing
        // is added.
        assertEquals("没有匹配的眼镜", ShadowToast.getTextOfLatestToast());
        choose(deg, R.id.degrees_duzuo, null); // 完成 without turning the wheel
        // The left row falls back to its placeholder.
        assertEquals("左眼度数", text(deg, R.id.degrees_text_zuodu));
        settle();
        assertEquals(0, cart("3").size());
    }

    @Test
    public void commentFormHints() {
        login();
        Activity c = comments(3);
        // Product 3 has no comments, so the screen shows the no-comment toast instead of rows.
        assertEquals("没有评论", ShadowToast.getTextOfLatestToast());
        // Each step is "email|content|expected hint". The first step also leaves out the star.
        String[] steps = {"||请选择评价的星级", "|x|请填写邮箱", "a@b.cn||请填写您的意见", "not-mail|好|邮箱格式不正确"};
        for (int i = 0; i < steps.length; i++) {
            // A limit of -1 keeps the empty fields, so "||hint" splits into three parts.
            String[] s = steps[i].split("\\|", -1);
            fill(c, i == 0 ? -1 : R.id.fraall_bad, s[0], s[1]);
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        settle();
        assertFalse(screen(c).contains("评论成功"));
    }

    @Test
    public void rejectedCommentShowsWhy() {
        // Not logged in: every tab shows its list, and submitting its form brings the login hint.
        Activity c = comments(1); // not logged in
        for (int tab : new int[] {R.id.comment_all, R.id.comment_hao, R.id.comment_zhong, R.id.comment_cha}) {
            click(c, tab);
            waitFor("tab list", () -> listCount(c) > 0);
            assertFalse(screen(c).contains("请先登录"));
            fill(c, R.id.fraall_bad, "a@b.cn", "好");
            waitFor("login hint", () -> screen(c).contains("请先登录"));
        }
    }

    @Test
    public void commentTabsLeftBeforeTheirReply() {
        Activity d = openProduct(1);
        for (int tab : new int[] {0, R.id.comment_hao, R.id.comment_zhong, R.id.comment_cha}) {
            click(d, R.id.detalist_comment);
            // The comment screen is built from the intent the details screen started, without
            // idling, so its reply is still pending.
            ActivityController<?> c = Robolectric.buildActivity(com.activity.comment.class, shadowOf(d).getNextStartedActivity()).create().start();
            if (tab != 0) {
                c.resume().visible();
                waitFor("all list", () -> listCount(c.get()) > 0);
                c.get().findViewById(tab).performClick();
                c.get().getFragmentManager().executePendingTransactions();
                c.pause();
            }
            // The screen is destroyed with replies still queued. The test passes only if handling
            // them afterward throws nothing.
            c.stop().destroy(); // no idle since the tab's request: its reply is handled after this
            settle();
        }
    }

    @Test
    public void errorRepliesShowTheirHints() {
        // Not logged in, so adding to the cart gives the login hint.
        Activity d = openProduct(5);
        click(d, R.id.detalist_add);
        waitFor("add needs login", () -> screen(d).contains("请先登录"));
        Activity stay = start(com.activity.staypay.class, new Intent().putExtra("tag", "1"));
        // Unpaid orders with tag 1 and no session show the expired-login hint.
        waitFor("orders need login", () -> screen(stay).contains("登录过时,请重新登录"));
        login();
        // A shop_id that matches no cart row shows the choose-goods hint on checkout.
        Activity ind = start(com.activity.indent.class, new Intent().putExtra("shop_id", "999999"));
        waitFor("stale checkout", () -> screen(ind).contains("请选择商品"));
        Activity seek = start(com.activity.seek.class, new Intent().putExtra("name", "无此商品"));
        waitFor("no result", () -> screen(seek).contains("暂无商品"));
    }

    // ---------------------------------------------------------------- screen helpers

    private static Activity openProduct(int id) {
        MainActivity main = start(MainActivity.class);
        AdapterView<?> list = main.findViewById(R.id.one_list);
        waitFor("home list", () -> list.getAdapter() != null);
        // row skips the home list's header, so position id - 1 holds product id. For example,
        // position 3 is product 4.
        row(list, id - 1).performClick();
        Activity d = follow(main);
        waitFor("details", () -> text(d, R.id.detalis_name).length() > 0);
        return d;
    }

    private static Activity comments(int id) {
        Activity d = openProduct(id);
        click(d, R.id.detalist_comment);
        Activity c = follow(d);
        // The wait ends on either rows or the no-comment toast, so products without comments don't
        // hang.
        waitFor("comments", () -> listCount(c) > 0 || "没有评论".equals(ShadowToast.getTextOfLatestToast()));
        return c;
    }

    /** Fills the shown tab's comment form (star: a radio id, -1 for none) and submits it. */
    private static void fill(Activity c, int star, String email, String content) {
        // A star of -1 leaves the rating untouched to test the missing-star hint.
        if (star != -1) ((RadioGroup) shown(c, R.id.fragall_group)).check(star);
        ((TextView) shown(c, R.id.fragall_edit)).setText(email);
        ((TextView) shown(c, R.id.fraall_content)).setText(content);
        shown(c, R.id.fraall_submit).performClick();
    }

    /** The view with this id in the fragment that shows (the tabs hide the others). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(Activity a, int id) {
        // Returns the first fragment that isn't hidden and has a view, searched for the id, or
        // null if there is none.
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) return (T) f.getView().findViewById(id);
        }
        return null;
    }

    private static int listCount(Activity c) {
        AdapterView<?> l = shown(c, R.id.fragment_all_lsit);
        // -1 when the list or adapter is missing, so count comparisons inside waits keep polling.
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    private static String sortTab(Activity lie, int radio) {
        click(lie, radio);
        // The wait rereads the shown fragment, because the tab may swap fragments after the click.
        waitFor("sorted list", () -> ((AdapterView<?>) shown(lie, R.id.detailschan_list)).getAdapter() != null);
        AdapterView<?> g = shown(lie, R.id.detailschan_list);
        String names = "";
        for (int i = 0; i < g.getAdapter().getCount(); i++) names += (i == 0 ? "" : "|") + text(row(g, i), R.id.oneitem_details);
        return names;
    }

    private static AdapterView<?> results(Activity seek) {
        AdapterView<?> found = seek.findViewById(R.id.seek_listview);
        waitFor("results", () -> found.getAdapter() != null);
        return found;
    }

    /** Opens the dushu wheel of a degress row, drags it to the item (null: no drag) and taps 完成. */
    private static void choose(Activity deg, int rowId, String item) {
        click(deg, rowId);
        // The wheel screen is started for a result. The test builds it from that intent and hands
        // the result back itself.
        ShadowActivity.IntentForResult req = shadowOf(deg).getNextStartedActivityForResult();
        Activity d = Robolectric.buildActivity(com.activity.dushu.class, req.intent).setup().get();
        if (item != null) {
            ViewGroup wheel = d.findViewById(R.id.main_wv), rows = (ViewGroup) wheel.getChildAt(0);
            View target = find(rows, item);
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Scrolls so that the target row sits one row below the top of the wheel.
            wheel.scrollTo(0, (rows.indexOfChild(target) - 1) * target.getHeight());
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
            // 300 ms of looper time lets the wheel settle on the row before 完成 is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        click(d, R.id.dushu_end);
        // The wheel's result is delivered to the prescription screen as if it returned.
        shadowOf(deg).receiveResult(req.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Sixteen moves of 40 pixels take the pointer from y=10 down to y=640.
        for (int y = 40; y <= 640; y += 40) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 640, 0));
    }

    private static MainActivity cartTab() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("type", 2));
        AdapterView<?> list = main.findViewById(R.id.main_listView);
        waitFor("cart", () -> list.getAdapter() != null);
        settle(); // the tab loads twice (onCreateView and onStart): let the second reply land
        return main;
    }

    private static View cartRow(AdapterView<?> list, String goodsId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are found by the item's goods id, so the tests don't depend on the order of
            // rows.
            if (((com.bean.gouwu.Msg) list.getAdapter().getItem(i)).getId().equals(goodsId)) return row(list, i);
        }
        throw new AssertionError("no cart row for " + goodsId);
    }

    private static void tick(View cartRow) {
        ((CheckBox) cartRow.findViewById(R.id.checkBox1)).setChecked(true);
    }

    private static View row(AdapterView<?> list, int position) {
        Adapter a = list.getAdapter();
        // A header-wrapped adapter is unwrapped, so the position counts from the first data row.
        return (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getView(position, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String texts(Activity a, int... ids) {
        String s = "";
        // Each id's texts are joined with |, and ids whose texts are empty add no separator.
        for (int id : ids) s += (s.isEmpty() ? "" : "|") + texts(a.findViewById(id));
        return s;
    }

    private static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            // Children that aren't VISIBLE add nothing.
            String t = c.getVisibility() == View.VISIBLE ? texts(c) : "";
            // Empty parts are skipped, so separators never double or lead.
            s += s.isEmpty() || t.isEmpty() ? t : "|" + t;
        }
        return s;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** One page of wodedingdan: its rows' texts, or its empty hint. */
    private static String page(Activity w, String name) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) w).getSupportFragmentManager().getFragments()) {
            // Fragments without a view, or with another msg argument, are skipped. Without a match
            // the result is empty.
            if (f.getView() == null || !name.equals(f.getArguments().getString("msg"))) continue;
            AdapterView<?> list = f.getView().findViewById(R.id.pager_list);
            String s = "";
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) s += texts(row(list, i)) + "\n";
            return s;
        }
        return "";
    }

    // ---------------------------------------------------------------- server: setup and effects, with the app's token

    private static void clear(String goodsId) {
        // Every cart row of the product is deleted by its shopping_id.
        for (JsonElement e : cart(goodsId)) json("/api/shopping.php", "action", "delete_shopping", "token", token(), "rec_id", str(e, "shopping_id"));
    }

    /** A fresh cart row (the product's old rows go first); returns its shopping_id. */
    private static String row(String goodsId, String num) {
        clear(goodsId);
        // This action with goods_id and num adds the row. The new row is then read back from the
        // cart.
        json("/api/shopping.php", "action", "shopping_list", "token", token(), "goods_id", goodsId, "num", num);
        return str(cart(goodsId).get(0), "shopping_id");
    }

    /** A new default address in 北京市东城区; returns its consignee. */
    private static String address() {
        // nanoTime mod 100000 gives a suffix, so each run's consignee can be told apart in the
        // checkout text.
        String who = "张三" + System.nanoTime() % 100000;
        json("/api/user.php", "a", "address", "action", "insert", "token", token(), "consignee", who, "tel", "13800000000",
                "address", "长安街1号", "province", "11", "city", "1101", "district", "110101", "is_default", "1");
        return who;
    }

    private static JsonArray orders() {
        return msg(json("/api/order.php", "action", "nopayment", "token", token()));
    }

    /** An unpaid order of product 9 (520.00 × 1) by 顺丰 (fee 10) to a new default address; returns its order_sn. */
    private static String placeOrder() {
        address();
        String addressId = str(msg(json("/api/user.php", "a", "address", "action", "search", "token", token())).get(0), "address_id");
        // row("9", "1") adds the cart row and returns its shopping_id as the order's shop_id.
        JsonObject made = json("/api/order.php", "action", "add_order", "token", token(), "shop_id", row("9", "1"),
                "address_id", addressId, "shipping_id", "1", "pay_id", "1");
        // The reply's result must be "10000" before the new order is looked up.
        assertEquals("10000", made.get("result").getAsString());
        // The first unpaid order is taken as the one just placed.
        return str(orders().get(0), "order_sn");
    }
}
