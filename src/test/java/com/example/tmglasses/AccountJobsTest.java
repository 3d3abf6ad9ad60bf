/*
 * Drives the account screens end to end through real clicks, against the backend that the base
 * class starts. Each test either logs in through the login screen or stays logged out, opens a
 * screen from the me tab, fills forms, and checks toasts, visible text and list rows once the
 * replies arrive. Control moves from screen to screen by reading the Intent that an Activity last
 * started and building that Activity with follow or followCtl. followCtl keeps the controller so
 * that back can replay the lifecycle after a child screen closes, which makes lists reload. The
 * rename, password and address tests restore what they change, so later tests see the seeded
 * account as it was.
 */
package com.example.tmglasses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.activity.*;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.mrwujay.cascade.activity.city;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.function.Predicate;

import demo.slidingtablayout.wodedingdan;

/** The account screens, run from the me tab against the backend replacement. */
public class AccountJobsTest extends AppTestBase {

    /** Me tab logged out -> login (empty, wrong, right) -> me tab logged in -> profile, nickname, logout. */
    @Test
    public void loginProfileNicknameLogout() throws Exception {
        // start runs setup, so onCreate, onStart and onResume have all run before the first click.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.Radio_wode);
        // screen joins every visible text with "|", so contains checks for one whole label of the
        // logged-out me tab.
        assertTrue(screen(main).contains("点击登录 / 注册"));
        click(main, R.id.wode_logo);
        // While logged out, the avatar tap finishes MainActivity itself besides starting the login
        // screen.
        assertTrue(main.isFinishing());
        Activity login = follow(main);
        // An empty username is rejected before any request is made, so the toast is read at once
        // without waitFor.
        click(login, R.id.login_bt);
        assertEquals("请输入用户名", toast());
        type(login, R.id.login_user, "test");
        click(login, R.id.login_bt);
        assertEquals("请输入密码", toast());
        // A wrong password needs the server's reply, hence waitFor; the login flag in shared
        // preferences must stay false afterwards.
        loginOn(login, "test", "wrong");
        waitFor("wrong password", () -> screen(login).contains("用户名或密码错误"));
        assertFalse(SharedXmlUtil.getInstance(login).read(Key.IS_LOGIN, false));
        loginOn(login, "test", "123456");
        waitFor("login", login::isFinishing);
        assertEquals("登录成功", toast());

        // The screen that login started is expected to show the logged-in me tab with its orders
        // entry.
        Activity me = follow(login);
        assertTrue(screen(me).contains("查看全部订单"));
        click(me, R.id.wode1_tou);
        // The controller is kept so that renameTo can bring the profile back through back() after
        // the nickname screen closes.
        ActivityController<PersonalCenterActivity> pc = followCtl(me);
        // screen walks the view tree depth first, so this string also checks the order of the
        // labels and values: nickname, username, then birthday.
        assertTrue(screen(pc.get()).contains("昵称|测试用户|>|用户名|test|生日|1990-01-01|"));
        // An empty nickname is refused on the client; renameTo returns early because that screen
        // stays open.
        renameTo(pc, "");
        assertEquals("请输入昵称", toast());
        renameTo(pc, "小镜");
        assertEquals("小镜", text(pc.get(), R.id.personal_nick));
        // Puts the seeded nickname back so that later tests compare against it.
        renameTo(pc, "测试用户");
        assertEquals("测试用户", text(pc.get(), R.id.personal_nick));

        // Logout finishes the profile, opens the logged-out me tab and removes the token from
        // shared preferences.
        click(pc.get(), R.id.personal_exit);
        Activity out = follow(pc.get());
        assertTrue(pc.get().isFinishing());
        assertTrue(screen(out).contains("点击登录 / 注册"));
        assertNull(SharedXmlUtil.getInstance(out).read(Key.TOKEN, null));
    }

    /** The points of the seeded account. */
    @Test
    public void points() {
        Activity me = meTab();
        click(me, R.id.wode_myjifen1);
        Activity points = follow(me);
        // The points arrive over HTTP; 120 is the value the backend holds for the seeded account.
        waitFor("points", () -> text(points, R.id.myintegral_num).equals("120"));
        // The loading placeholder must be gone once the reply has filled in the number.
        assertFalse(screen(points).contains("加载中"));
    }

    /** Add through the region picker as default, edit (no longer default), delete with the dialog. */
    @Test
    public void addresses() throws Exception {
        Activity me = meTab();
        click(me, R.id.wode_shouhuodizhi1);
        ActivityController<sait> sc = followCtl(me);
        // settle lets the first list request return, so before counts the server's rows rather
        // than an empty list.
        settle();
        int before = rows(sc.get());
        // The suffix is the uptime modulo 100000, e.g. 1234567 ms gives 34567, so a row left
        // behind by an earlier run is unlikely to match rowOf.
        String name = "收件人" + SystemClock.uptimeMillis() % 100000;
        // Picker rows 2, 1, 0 give the region checked in the row text below; the final true turns
        // the default switch on.
        addAddress(sc, name, 2, 1, 0, true);
        assertEquals("添加成功", toast());
        assertEquals(before + 1, rows(sc.get()));
        // A new default address is listed first.
        assertEquals(0, rowOf(sc.get(), name));
        assertTrue(screen(row(sc.get(), 0)).contains("|广东省深圳市南山区科技园1号|"));
        // The shouhuo_rb mark is visible only on the default address.
        assertEquals(View.VISIBLE, row(sc.get(), 0).findViewById(R.id.shouhuo_rb).getVisibility());

        ((ListView) sc.get().findViewById(R.id.sait_list)).performItemClick(null, 0, 0);
        // Clicking row 0 opens receive with the row's fields filled in, checked on the next two
        // lines.
        receive edit = (receive) follow(sc.get());
        assertEquals(name, text(edit, R.id.receiving_name));
        assertEquals("广东省深圳市南山区", text(edit, R.id.receving_xuan));
        type(edit, R.id.receiving_tel, "13900000000");
        // One click on the switch clears the default flag that the address had.
        edit.findViewById(R.id.slideSwitch).performClick();
        click(edit, R.id.receiving_confirm);
        waitFor("edited", edit::isFinishing);
        // The edit screen has finished; back replays the sait lifecycle so the list reloads from
        // the server.
        back(sc);
        // The row may have moved now that it is no longer the default, so its position is looked
        // up again.
        int at = rowOf(sc.get(), name);
        assertTrue(screen(row(sc.get(), at)).contains("|13900000000|广东省深圳市南山区科技园1号|"));
        assertEquals(View.GONE, row(sc.get(), at).findViewById(R.id.shouhuo_rb).getVisibility());

        // Confirms the delete dialog; the row count must return to what it was before the add.
        deleteRow(sc.get(), at, "确定");
        waitFor("deleted", () -> rowOf(sc.get(), name) < 0);
        assertEquals("删除成功", toast());
        assertEquals(before, rows(sc.get()));
    }

    /** Collect a product from its details, find it in the list, open it, delete it by the swipe menu. */
    @Test
    public void favourites() {
        // Logs in first so that MainActivity starts already logged in.
        login();
        MainActivity main = start(MainActivity.class);
        ListView home = main.findViewById(R.id.one_list);
        // The list must hold enough rows for position header count plus 5 to exist.
        waitFor("home list", () -> home.getAdapter() != null && home.getAdapter().getCount() > 7);
        // getView builds that row afresh and performClick runs the row's own listener, which is
        // expected to open the product with id 6.
        home.getAdapter().getView(home.getHeaderViewsCount() + 5, null, home).performClick();
        Activity details = follow(main);
        assertEquals("6", details.getIntent().getStringExtra("product_id"));
        waitFor("details", () -> text(details, R.id.detalis_name).length() > 0);
        click(details, R.id.detalis_img);
        // The collect reply is checked in the window's text, not as a toast.
        waitFor("collected", () -> screen(details).contains("收藏成功"));

        // The same MainActivity is reused; switching to the me tab shows the logged-in entries.
        click(main, R.id.Radio_wode);
        click(main, R.id.wode_shoucang1);
        Activity fav = follow(main);
        ListView list = fav.findViewById(R.id.collect_list);
        // Exactly one row must hold the product, so a duplicate collection would make this wait
        // time out.
        waitFor("favourites", () -> favourites(list, "帕森女士时尚太阳镜墨镜") == 1);
        int n = list.getAdapter().getCount();
        // Scrolls to the end and idles so that the last visible child is the last row, where the
        // new favourite is expected.
        list.setSelection(n - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(list.getChildCount() - 1);
        assertTrue(screen(row).startsWith("帕森女士时尚太阳镜墨镜|￥399.00|"));
        // The item click should start the details screen with product id 6; the Intent is only
        // inspected, not followed.
        list.performItemClick(row, n - 1, n - 1);
        assertEquals("6", shadowOf(fav).getNextStartedActivity().getStringExtra("product_id"));

        // After the swipe the row must be scrolled sideways, which reveals its menu.
        swipeLeft(list, row);
        assertTrue(row.getScrollX() > 0);
        // find skips views that are not visible, so the delete label is found only once the menu
        // is open.
        find(row, labelled("删除")).performClick();
        waitFor("deleted", () -> screen(fav).contains("删除成功"));
        // The adapter must hold one row fewer and no row for the product.
        assertEquals(n - 1, list.getAdapter().getCount());
        assertEquals(0, favourites(list, "帕森女士时尚太阳镜墨镜"));
    }

    /** The after-sales message form. */
    @Test
    public void afterSalesMessage() {
        Activity me = meTab();
        click(me, R.id.wode_help1);
        Activity form = follow(me);
        // Both checks happen on the client in this order: the subject first, then the message.
        click(form, R.id.fraall_submit);
        assertEquals("请输入主题", toast());
        type(form, R.id.server_zhu, "镜腿松动");
        click(form, R.id.fraall_submit);
        assertEquals("请填写您的留言", toast());
        type(form, R.id.server_content, "戴了一周镜腿就松了，怎么处理？");
        // Clicks server_tousu before the submit that the server answers.
        click(form, R.id.server_tousu);
        click(form, R.id.fraall_submit);
        waitFor("sent", () -> screen(form).contains("提交成功！"));
    }

    // ---- rules and error paths ----

    /** Logged out, every entry of the me tab and of its gerenactivity twin leads to login; tap 0/1 decides the way back. */
    @Test
    public void entriesLeadToLoginAndBack() {
        // The ids used while logged out; the logged-in loop further down uses the ids that end in
        // 1.
        int[] out = {R.id.wode_logo, R.id.wode_dingdan, R.id.wode_shoucang, R.id.wode_shouhuodizhi, R.id.wode_myjifen, R.id.wode_help};
        for (int id : out) {
            // Each click finishes MainActivity, so every round starts a fresh one.
            MainActivity main = start(MainActivity.class);
            click(main, R.id.Radio_wode);
            click(main, id);
            assertTrue(main.isFinishing());
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // An entry in MainActivity sends tap "0"; the same entry in gerenactivity sends tap
            // "1".
            assertEquals("0", next.getStringExtra("tap"));
            Activity twin = start(gerenactivity.class);
            click(twin, id);
            assertEquals("1", shadowOf(twin).getNextStartedActivity().getStringExtra("tap"));
        }
        Activity outTwin = start(gerenactivity.class);
        click(outTwin, R.id.wode_logo);
        Activity login = follow(outTwin);
        // Opened from gerenactivity, back on login only finishes it and starts nothing.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        Activity login0 = start(LoginActivity.class, new Intent().putExtra("tap", "0"));
        click(login0, R.id.login_back);
        // With tap "0" the login back button starts a screen with the int extra type set to 1.
        assertEquals(1, shadowOf(login0).getNextStartedActivity().getIntExtra("type", 0));

        // Logged in, each entry of gerenactivity opens its own screen directly.
        login();
        Activity twin = start(gerenactivity.class);
        int[] in = {R.id.wode_myjifen1, R.id.wode_shoucang1, R.id.wode_shouhuodizhi1, R.id.wode_help1, R.id.wode_dingdan1};
        // to[i] is the screen expected for in[i]; the two arrays must stay in the same order.
        Class<?>[] to = {MyintegralActivity.class, collect.class, sait.class, server.class, wodedingdan.class};
        for (int i = 0; i < in.length; i++) {
            click(twin, in[i]);
            assertEquals(to[i].getName(), shadowOf(twin).getNextStartedActivity().getComponent().getClassName());
        }
        click(twin, R.id.wode1_tou);
        Activity profile = follow(twin);
        // Unlike the logged-out path, opening the profile leaves gerenactivity running.
        assertFalse(twin.isFinishing());
        click(profile, R.id.personal_back);
        assertTrue(profile.isFinishing());
        // personal_back only finishes the profile and starts no other screen.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    /** change: every field is required, the server checks the old password and the repeat; a change holds for the next login. */
    @Test
    public void passwordChange() {
        login();
        // The three empty-field checks stay on the client, so server is false and nothing waits
        // for a reply.
        assertEquals("请输入密码", changePassword("", "654321", "654321", false));
        assertEquals("请输入新密码", changePassword("123456", "", "654321", false));
        assertEquals("请输入确定密码", changePassword("123456", "654321", "", false));
        // The mismatch of the two new passwords and the wrong old password come back from the
        // server, so these calls wait.
        assertEquals("两次输入的密码不一致", changePassword("123456", "654321", "654320", true));
        assertEquals("原密码错误", changePassword("12345", "654321", "654321", true));
        // The finally block restores 123456 even when an assertion fails; otherwise every later
        // login with the seeded password would fail for the rest of the run.
        try {
            assertEquals("修改成功", changePassword("123456", "654321", "654321", true));
            Activity login = start(LoginActivity.class);
            loginOn(login, "test", "123456");
            waitFor("old password refused", () -> screen(login).contains("用户名或密码错误"));
            loginOn(login, "test", "654321");
            waitFor("new password accepted", login::isFinishing);
        } finally {
            changePassword("654321", "123456", "123456", true);
        }
        // A last login proves that the restore worked.
        Activity login = start(LoginActivity.class);
        loginOn(login, "test", "123456");
        waitFor("password restored", login::isFinishing);
    }

    /** Without a token the account screens show the server's refusal instead of data. */
    @Test
    public void screensWithoutLogin() {
        // No login() runs here, so every request goes out without a token.
        Activity points = start(MyintegralActivity.class);
        waitFor("points refused", () -> screen(points).contains("请先登录"));
        assertEquals("", text(points, R.id.myintegral_num));
        for (Class<? extends Activity> c : java.util.Arrays.asList(collect.class, sait.class)) {
            Activity a = start(c);
            // sait shows its empty-list hint, not the refusal that the other screens show.
            waitFor(c + " refused", () -> screen(a).contains(c == sait.class ? "请添加地址" : "请先登录"));
        }
        // Product details load without a token; only the collect tap is refused.
        Activity details = start(detalis.class, new Intent().putExtra("product_id", "7"));
        waitFor("details", () -> text(details, R.id.detalis_name).length() > 0);
        click(details, R.id.detalis_img);
        waitFor("collect refused", () -> screen(details).contains("请先登录"));
        Activity form = start(server.class);
        type(form, R.id.server_zhu, "问题");
        type(form, R.id.server_content, "内容");
        click(form, R.id.fraall_submit);
        waitFor("message refused", () -> screen(form).contains("请先登录"));
        Activity nick = start(nick.class);
        type(nick, R.id.nick_edit, "新名字");
        click(nick, R.id.nick_save);
        // The nickname refusal is a toast, and the nickname screen stays open.
        waitFor("nickname refused", () -> "请先登录".equals(toast()));
        assertFalse(nick.isFinishing());
    }

    /** No region: not saved. A new default takes the mark from the old one. Cancel keeps. Empty list: hint, no stale rows. */
    @Test
    public void addressRules() {
        login();
        // Built with a controller so that addAddress can bring this sait back after each save.
        ActivityController<sait> sc = Robolectric.buildActivity(sait.class,
                new Intent().setClassName("com.example.tmglasses", sait.class.getName())).setup();
        settle();
        // p = -1 skips the region picker; the add is refused, the form stays open and no row
        // appears.
        addAddress(sc, "无地区", -1, 0, 0, false);
        assertEquals("添加失败", toast());
        assertEquals(-1, rowOf(sc.get(), "无地区"));
        // Both addresses are added as default; the later one must take the mark from the earlier
        // one.
        addAddress(sc, "甲地址", 0, 0, 1, true);
        addAddress(sc, "乙地址", 1, 0, 0, true);
        assertEquals(0, rowOf(sc.get(), "乙地址"));
        assertTrue(screen(row(sc.get(), 0)).contains("|上海市上海市浦东新区科技园1号|"));
        int a = rowOf(sc.get(), "甲地址");
        assertTrue(screen(row(sc.get(), a)).contains("|北京市北京市海淀区科技园1号|"));
        assertEquals(View.GONE, row(sc.get(), a).findViewById(R.id.shouhuo_rb).getVisibility());

        // Cancel deletes nothing; settle gives any stray reply time to arrive before the check.
        deleteRow(sc.get(), 0, "取消");
        settle();
        assertEquals(0, rowOf(sc.get(), "乙地址"));
        // Deletes row 0 until the list is empty, waiting for each count to drop so that the next
        // long press hits the reloaded list.
        while (rows(sc.get()) > 0) {
            int n = rows(sc.get());
            deleteRow(sc.get(), 0, "确定");
            waitFor("one deleted", () -> rows(sc.get()) == n - 1);
        }
        assertTrue(screen(sc.get()).contains("请添加地址"));
        // The empty hint shows and the ListView draws no stale rows.
        assertEquals(0, ((ListView) sc.get().findViewById(R.id.sait_list)).getChildCount());
    }

    /** An address deleted from another sait screen: deleting it again fails, and the rows still open. */
    @Test
    public void failedDeleteKeepsTheRowsUsable() {
        login();
        // Built with a controller so that addAddress can call back on it.
        ActivityController<sait> sc = Robolectric.buildActivity(sait.class,
                new Intent().setClassName("com.example.tmglasses", sait.class.getName())).setup();
        settle();
        addAddress(sc, "丁地址", 0, 0, 0, false);
        // A second sait loads its own copy of the list, deletes the address there and leaves the
        // first screen's rows stale.
        sait other = start(sait.class);
        waitFor("second list", () -> rowOf(other, "丁地址") >= 0);
        deleteRow(other, rowOf(other, "丁地址"), "确定");
        waitFor("deleted there", () -> rowOf(other, "丁地址") < 0);
        int at = rowOf(sc.get(), "丁地址");
        // The stale row still points at the address that is gone, so the server refuses this
        // delete.
        deleteRow(sc.get(), at, "确定");
        waitFor("refused", () -> "删除失败".equals(toast()));
        ((ListView) sc.get().findViewById(R.id.sait_list)).performItemClick(row(sc.get(), at), at, at);
        // After the failed delete, a click on the same row still opens receive with that row's
        // consignee.
        assertEquals("丁地址", shadowOf(sc.get()).getNextStartedActivity().getStringExtra("consignee"));
    }

    // ---- helpers ----

    private static String toast() {
        // The text of the most recent toast as Robolectric recorded it; changePassword resets it
        // first.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logged in, the me tab of a fresh MainActivity. */
    private static Activity meTab() {
        // Logs in, then opens the me tab of a new MainActivity.
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.Radio_wode);
        return main;
    }

    /** As follow(), keeping the controller to bring the screen back later. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> followCtl(Activity from) throws Exception {
        // Same lookup as follow, but it returns the controller and passes ClassNotFoundException
        // up to the caller.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
    }

    /** Back on the screen after the one it started has finished. */
    private static void back(ActivityController<?> c) {
        // Replays the lifecycle of a screen the user returns to, so that its onRestart or onResume
        // code can reload; settle then lets the reply land.
        c.pause().stop().restart().resume();
        settle();
    }

    private static void renameTo(ActivityController<PersonalCenterActivity> pc, String nick) {
        // Opens the nickname screen from the profile, types and saves. An empty nickname leaves
        // that screen open and returns; otherwise it waits for the screen to close and brings the
        // profile back so that personal_nick shows the new value.
        click(pc.get(), R.id.personal_nick_lay);
        Activity n = follow(pc.get());
        type(n, R.id.nick_edit, nick);
        click(n, R.id.nick_save);
        if (nick.isEmpty()) return;
        waitFor("nickname saved", n::isFinishing);
        back(pc);
    }

    /** Fills and submits the change form; its toast, or "修改成功" when it closed with that HUD. */
    private static String changePassword(String old, String neu, String again, boolean server) {
        // Clears the previous toast, or the waitFor below could pass at once on an older toast.
        ShadowToast.reset();
        Activity c = start(change.class);
        type(c, R.id.xiu_danged, old);
        type(c, R.id.xiu_xin, neu);
        type(c, R.id.xiu_que, again);
        click(c, R.id.change_password);
        if (server) waitFor("change reply", () -> c.isFinishing() || toast() != null);
        // A successful change closes the screen with its message in the window, so the window text
        // is checked before the toast.
        return c.isFinishing() && screen(c).contains("修改成功") ? "修改成功" : toast();
    }

    /** sait_add -> receive -> region picker rows p, c, d (p < 0: none) -> filled form -> saved, back on sait. */
    private static void addAddress(ActivityController<sait> sc, String name, int p, int c, int d, boolean dflt) {
        // Opens receive from sait and, when p is 0 or more, picks a region in the city picker.
        click(sc.get(), R.id.sait_add);
        receive form = (receive) follow(sc.get());
        if (p >= 0) {
            click(form, R.id.receving_xuan);
            // receive starts the picker for a result; the test builds the picker from that Intent
            // and hands back the picker's result code and data.
            IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
            city picker = Robolectric.buildActivity(city.class, req.intent).setup().get();
            ListView l = (ListView) find(picker.getWindow().getDecorView(), v -> v instanceof ListView);
            // The three clicks go to the same ListView, which refills after each level; the picker
            // must have finished after the third.
            for (int pos : new int[] {p, c, d}) l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
            assertTrue(picker.isFinishing());
            shadowOf(form).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            waitFor("region", () -> text(form, R.id.receving_xuan).length() > 0);
        }
        type(form, R.id.receiving_name, name);
        type(form, R.id.receiving_address, "科技园1号");
        type(form, R.id.receiving_tel, "13800000000");
        // One click turns the default switch on.
        if (dflt) form.findViewById(R.id.slideSwitch).performClick();
        click(form, R.id.receiving_confirm);
        // Ends when the form has closed after a save or the refusal toast has appeared; back runs
        // only in the first case.
        waitFor("saved", () -> form.isFinishing() || "添加失败".equals(toast()));
        if (form.isFinishing()) back(sc);
    }

    /** Long-presses row i and answers the dialog with the button. */
    private static void deleteRow(sait s, int i, String button) {
        // Calls the long-click listener directly with a row built afresh, then clicks the dialog
        // button with that exact label; the idle runs the button's handler.
        ListView l = s.findViewById(R.id.sait_list);
        l.getOnItemLongClickListener().onItemLongClick(l, row(s, i), i, i);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), labelled(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(sait s) {
        return ((ListView) s.findViewById(R.id.sait_list)).getCount();
    }

    private static View row(sait s, int i) {
        // Builds a new row view from the adapter instead of taking a child of the ListView, so
        // rows outside the visible area work too.
        return ((ListView) s.findViewById(R.id.sait_list)).getAdapter().getView(i, null, null);
    }

    private static int rowOf(sait s, String name) {
        // The name must be the row's first text and is followed by "|", so a name that only starts
        // the same way does not match; -1 means absent.
        for (int i = 0; i < rows(s); i++) {
            if (screen(row(s, i)).startsWith(name + "|")) return i;
        }
        return -1;
    }

    /** How many favourites rows hold the product. */
    private static int favourites(ListView list, String goods) {
        // Counts the adapter's items whose goods name equals the product; an adapter that is still
        // null gives 0.
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (goods.equals(((com.bean.collect.Msg) list.getAdapter().getItem(i)).getGoods_name())) n++;
        }
        return n;
    }

    /** A finger drags the row 200 px to the left. */
    private static void swipeLeft(ListView list, View row) {
        // Starts 10 px from the right edge at the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        // Sends 12 events 10 ms apart: a DOWN, ten MOVEs of 20 px each (x falls by 200 px at i =
        // 10), then an UP at that same x.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x - 20 * Math.min(i, 10), y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Predicate<View> labelled(String label) {
        // Matches any TextView whose text equals the label exactly.
        return v -> v instanceof TextView && label.equals(((TextView) v).getText().toString());
    }

    /** The first visible view under v that matches. */
    private static View find(View v, Predicate<View> p) {
        // Searches depth first, parent before children, and skips every subtree that is not
        // VISIBLE; null when nothing matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }
}
