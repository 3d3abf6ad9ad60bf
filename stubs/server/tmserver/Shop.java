// Part of the backend replacement (stubs/server): the shop's state and the answers of its endpoints.
package tmserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The shop's in-memory state (seeded from seed.json) and the answers of every endpoint of BackendServer. */
class Shop {

	// ---- seed shapes (Gson fills them from seed.json) ----
	static class User { String user_name, password, nickname, birthday, photo; int points; }
	static class Named { String id, name; }
	static class Son { String cat_id, cat_name; List<Named> lists; }
	static class Cat { String id, cat_name; List<Son> son; }
	static class Product {
		String id, goods_name, brand_id, shop_price, market_price, or_is, like_num, img, goods_brief, goods_desc;
		List<String> lists, pics;
		int click, buy_num;
	}
	static class Comment { String goods_id, user_name, comment_rank, content, add_time, email; }
	static class GroupBuy { String id, dazhe, end_time, now_buy, content; int nowprice, click, xiaoliang, deposit, amount; }
	static class Promotion { String id, name, img, content, start_time, end_time; List<String> goods; }
	static class Region { String id, name; List<Region> cities, districts; }
	static class Store { String id, suppliers_name, region_id, address, tel; }
	static class DiyColor { String col_id, color, color_name, img, big_img, goods_attr_id; }
	static class DiyPart {
		String diy_goods_id, goods_id, goods_name, goods_thumb, price;
		List<DiyColor> colors;
		List<String> frames, temples;
	}
	static class DiyGoods { String jingkuang_id, jingtui_id, jingpian_id, goods_id; }
	static class Diy { List<DiyPart> frames, temples, lenses; List<DiyGoods> goods; }
	static class Shipping { String shipping_id, shipping_name; int fee; }
	static class Payment { String pay_id, pay_name; }
	static class Seed {
		List<User> users; List<Cat> categories; List<Named> brands; List<Product> products;
		List<Comment> comments; List<GroupBuy> groupbuys; List<Promotion> promotions; List<Region> regions;
		List<Store> stores; Diy diy; List<String> hot_search; List<Shipping> shipping; List<Payment> payments;
	}

	// ---- state made by requests ----
	static class CartRow { String shopping_id, user, goods_id; int num; Map<String, String> degrees; }
	static class Fav { String rec_id, user, goods_id; }
	static class Address { String address_id, user, consignee, tel, address, province, city, district, is_default; }
	static class Order {
		String order_id, user, order_sn, state, add_time, consignee, tel, address, pei, pay;
		int goods_allprice, fee;
		List<Map<String, Object>> goods;
	}

	/**
	 * No request in this stub ever moves an order to TO_SHIP or DONE, whereas a working shop moves
	 * paid orders on. As a result, the receipt and over lists are always empty here, and an order
	 * leaves UNPAID only through cancel.
	 */
	static final String UNPAID = "待付款", TO_SHIP = "待发货", DONE = "已完成", CANCELLED = "已取消";
	static final String[] DEGREE_FIELDS = {"y_dushu", "y_tongju", "y_sanguang", "y_zhouwei", "y_xiajiaguang",
			"z_dushu", "z_sanguang", "z_zhouwei", "z_xiajiaguang"};

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final Seed seed;
	final Map<String, String> tokens = new HashMap<String, String>();
	final List<Comment> comments;
	final List<CartRow> cart = new ArrayList<CartRow>();
	final List<Fav> favs = new ArrayList<Fav>();
	final List<Address> addresses = new ArrayList<Address>();
	final List<Order> orders = new ArrayList<Order>();
	final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> appointments = new ArrayList<Map<String, String>>();
	int nextId = 1;

	Shop(String seedJson) {
		seed = gson.fromJson(seedJson, Seed.class);
		comments = new ArrayList<Comment>(seed.comments);
	}

	/** Answers one request; null means no such endpoint (404). */
	synchronized String handle(String path, Map<String, String> p, String base) {
		String action = p.get("action"), a = p.get("a");
		Object r;
		switch (path) {
			case "/api/index.php": r = "product".equals(a) ? list(products(seed.products)) : unknown(); break;
			case "/api/product_list.php": r = productList(action, p); break;
			case "/api/search.php": r = search(action, p); break;
			case "/api/product.php": r = product(action, p, base); break;
			case "/api/collection.php": r = collection(action, p); break;
			case "/api/shopping.php": r = shopping(action, p); break;
			case "/api/group_list.php": r = groupList(action, p); break;
			case "/api/order.php": r = order(action, p); break;
			case "/api/order_info.php": r = orderInfo(p); break;
			case "/api/user.php": r = user(a, action, p); break;
			case "/api/address.php": r = "address_name".equals(action) ? addressName(p) : unknown(); break;
			case "/api/suppliers.php": r = suppliers(a, p); break;
			case "/api/diy.php": r = diy(action, p); break;
			case "/getdiy.php": r = getDiy(p); if (r == null) return ""; break;
			default: return null;
		}
		return gson.toJson(r);
	}

	// ---- reply helpers ----
	static Map<String, Object> reply(String result, String data, Object msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", result);
		m.put("data", data);
		if (msg != null) {
			m.put("msg", msg);
		}
		return m;
	}
	static Map<String, Object> ok(String data) { return reply("10000", data, null); }
	static Map<String, Object> fail(String data) { return reply("40001", data, null); }
	static Map<String, Object> list(Object msg) { return reply("10000", "", msg); }
	static Map<String, Object> noLogin() { return reply("40002", "请先登录", null); }
	static Map<String, Object> unknown() { return fail("未知请求"); }

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static boolean empty(String s) { return s == null || s.trim().length() == 0; }
	static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
	String newId() { return String.valueOf(nextId++); }

	User user(Map<String, String> p) {
		String name = p.get("token") == null ? null : tokens.get(p.get("token"));
		return name == null ? null : findUser(name);
	}
	User findUser(String name) {
		for (User u : seed.users) {
			if (u.user_name.equals(name)) return u;
		}
		return null;
	}
	Product product(String id) {
		for (Product g : seed.products) {
			if (g.id.equals(id)) return g;
		}
		return null;
	}
	GroupBuy groupBuy(String id) {
		for (GroupBuy t : seed.groupbuys) {
			if (t.id.equals(id)) return t;
		}
		return null;
	}

	List<Map<String, Object>> products(List<Product> gs) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Product g : gs) {
			out.add(obj("id", g.id, "img", g.img, "goods_name", g.goods_name, "shop_price", g.shop_price,
					"market_price", g.market_price, "like_num", g.like_num, "buy_num", g.buy_num, "goods_brief", g.goods_brief));
		}
		return out;
	}

	// ---- catalogue ----
	Object productList(String action, Map<String, String> p) {
		if ("big_list".equals(action)) {
			List<Object> out = new ArrayList<Object>();
			for (Cat c : seed.categories) {
				List<Object> sons = new ArrayList<Object>();
				for (Son s : c.son) {
					sons.add(obj("cat_id", s.cat_id, "cat_name", s.cat_name));
				}
				out.add(obj("id", c.id, "cat_name", c.cat_name, "son", sons));
			}
			return list(out);
		}
		if ("son_list".equals(action)) {
			for (Cat c : seed.categories) {
				for (Son s : c.son) {
					if (s.cat_id.equals(p.get("son_id"))) return list(s.lists);
				}
			}
			return list(new ArrayList<Object>());
		}
		if ("brand_list".equals(action)) {
			return list(seed.brands);
		}
		if ("pro_list".equals(action)) {
			String listId = p.get("list_id");
			List<Product> gs = new ArrayList<Product>();
			for (Product g : seed.products) {
				if (g.lists.contains(listId) || g.brand_id.equals(listId)) gs.add(g);
			}
			String order = p.get("order1");
			if ("hot_goods".equals(order)) {
				gs.sort(Comparator.comparingInt((Product g) -> g.click).reversed());
			} else if ("price".equals(order)) {
				gs.sort(Comparator.comparing((Product g) -> new BigDecimal(g.shop_price)));
			} else if ("xiaoliang".equals(order)) {
				gs.sort(Comparator.comparingInt((Product g) -> g.buy_num).reversed());
			}
			return list(products(gs));
		}
		return unknown();
	}

	Object search(String action, Map<String, String> p) {
		if ("hot_search".equals(action)) {
			return reply("10000", "", String.join(",", seed.hot_search));
		}
		if ("search".equals(action)) {
			String txt = p.get("txt") == null ? "" : p.get("txt").trim().toLowerCase();
			List<Product> gs = new ArrayList<Product>();
			for (Product g : seed.products) {
				if (g.goods_name.toLowerCase().contains(txt)) gs.add(g);
			}
			return list(products(gs));
		}
		return unknown();
	}

	Object product(String action, Map<String, String> p, String base) {
		Product g = product(p.get("p_id"));
		if ("comment".equals(action)) {
			return "add".equals(p.get("add_look")) ? addComment(g, p) : lookComments(p);
		}
		if (g == null) return fail("商品不存在");
		if ("pro_info".equals(action)) {
			User u = user(p);
			String collected = "0";
			for (Fav f : favs) {
				if (u != null && f.user.equals(u.user_name) && f.goods_id.equals(g.id)) collected = "1";
			}
			int all = 0, good = 0;
			for (Comment c : comments) {
				if (c.goods_id.equals(g.id)) {
					all++;
					if (rank(c) <= 2) good++;
				}
			}
			List<Object> pics = new ArrayList<Object>();
			for (int i = 0; i < g.pics.size(); i++) {
				pics.add(obj("img_id", String.valueOf(i + 1), "thumb_url", g.pics.get(i)));
			}
			boolean tuan = groupBuy(g.id) != null;
			return list(Collections.singletonList(obj("goods_name", g.goods_name, "shop_price", g.shop_price,
					"market_price", g.market_price, "goods_img", g.img, "goods_desc", g.goods_desc,
					"xiao", String.valueOf(g.buy_num), "comment", String.valueOf(all),
					"good_lv", (all == 0 ? 100 : good * 100 / all) + "%", "is_tuan", tuan ? "1" : "0",
					"tuan_id", tuan ? g.id : "", "collect_goods", collected, "pic_ce", pics, "or_is", g.or_is)));
		}
		if ("content".equals(action)) {
			return reply("10000", "", base + "/desc.php?p_id=" + g.id);
		}
		if ("bigimg".equals(action)) {
			List<Object> out = new ArrayList<Object>();
			for (String pic : g.pics) {
				out.add(obj("imgurl", pic));
			}
			return list(out);
		}
		return unknown();
	}

	static int rank(Comment c) {
		try {
			return Integer.parseInt(c.comment_rank);
		} catch (NumberFormatException e) {
			return 3;
		}
	}

	Object lookComments(Map<String, String> p) {
		String which = p.get("list") == null ? "" : p.get("list");
		List<Comment> out = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (!c.goods_id.equals(p.get("p_id"))) continue;
			int r = rank(c);
			if (which.equals("good") && r > 2 || which.equals("middle") && r != 3 || which.equals("poor") && r < 4) continue;
			out.add(c);
		}
		if (out.isEmpty()) return reply("40002", "没有评论", null);
		out.sort(Comparator.comparing((Comment c) -> c.add_time).reversed());
		List<Object> msg = new ArrayList<Object>();
		for (Comment c : out) {
			msg.add(obj("user_name", c.user_name, "content", c.content, "comment_rank", c.comment_rank, "add_time", c.add_time));
		}
		return list(msg);
	}

	Object addComment(Product g, Map<String, String> p) {
		User u = user(p);
		if (u == null) return noLogin();
		if (g == null) return fail("商品不存在");
		String rank = p.get("comment_rank");
		if (rank == null || !rank.matches("[1-5]")) return fail("请选择评价星数");
		if (empty(p.get("content"))) return fail("请填写评价内容");
		Comment c = new Comment();
		c.goods_id = g.id;
		c.user_name = u.user_name;
		c.comment_rank = rank;
		c.content = p.get("content").trim();
		c.email = p.get("email");
		c.add_time = now();
		comments.add(c);
		return ok("评论成功");
	}

	// ---- favourites ----
	Object collection(String action, Map<String, String> p) {
		User u = user(p);
		if (u == null) return noLogin();
		if ("add_collection".equals(action)) {
			Product g = product(p.get("goods_id"));
			if (g == null) return fail("商品不存在");
			for (Fav f : favs) {
				if (f.user.equals(u.user_name) && f.goods_id.equals(g.id)) return fail("您已收藏过该商品");
			}
			Fav f = new Fav();
			f.rec_id = newId();
			f.user = u.user_name;
			f.goods_id = g.id;
			favs.add(f);
			return ok("收藏成功");
		}
		if ("delete_collection".equals(action)) {
			for (Iterator<Fav> it = favs.iterator(); it.hasNext(); ) {
				Fav f = it.next();
				if (f.user.equals(u.user_name) && f.rec_id.equals(p.get("rec_id"))) {
					it.remove();
					return ok("删除成功");
				}
			}
			return fail("删除失败");
		}
		return unknown();
	}

	Object favList(User u) {
		List<Object> out = new ArrayList<Object>();
		for (Fav f : favs) {
			Product g = product(f.goods_id);
			if (f.user.equals(u.user_name)) {
				out.add(obj("rec_id", f.rec_id, "id", g.id, "goods_id", g.id, "goods_name", g.goods_name,
						"shop_price", g.shop_price, "market_price", g.market_price, "img", g.img));
			}
		}
		return list(out);
	}

	// ---- cart ----
	Object shopping(String action, Map<String, String> p) {
		User u = user(p);
		if ("shopping_list".equals(action)) {
			if (u == null) return noLogin();
			Product g = product(p.get("goods_id"));
			if (g == null) return fail("商品不存在");
			int num = 1;
			if (!empty(p.get("num"))) {
				try {
					num = Integer.parseInt(p.get("num").trim());
				} catch (NumberFormatException e) {
					num = 0;
				}
				if (num < 1) return fail("数量错误");
			}
			Map<String, String> degrees = new LinkedHashMap<String, String>();
			for (String f : DEGREE_FIELDS) {
				if (p.get(f) != null) degrees.put(f, p.get(f));
			}
			for (CartRow row : cart) {
				if (row.user.equals(u.user_name) && row.goods_id.equals(g.id) && row.degrees.equals(degrees)) {
					row.num += num;
					return ok("加入购物车成功");
				}
			}
			CartRow row = new CartRow();
			row.shopping_id = newId();
			row.user = u.user_name;
			row.goods_id = g.id;
			row.num = num;
			row.degrees = degrees;
			cart.add(row);
			return ok("加入购物车成功");
		}
		if ("look_shopping".equals(action)) {
			if (u == null) return reply("40002", "请登录", null);
			List<Object> out = new ArrayList<Object>();
			for (CartRow row : cart) {
				if (row.user.equals(u.user_name)) out.add(cartItem(row));
			}
			if (out.isEmpty()) return reply("40004", "购物车为空", null);
			return list(out);
		}
		if ("update_num".equals(action)) {
			if (u == null) return noLogin();
			CartRow row = cartRow(u, p.get("sp_id"));
			if (row == null) return fail("购物车中没有该商品");
			int num;
			try {
				num = Integer.parseInt(p.get("num").trim());
			} catch (RuntimeException e) {
				num = 0;
			}
			if (num < 1) return fail("数量错误");
			row.num = num;
			return ok("修改成功");
		}
		if ("delete_shopping".equals(action)) {
			if (u == null) return noLogin();
			int removed = 0;
			for (String id : ids(p.get("rec_id"))) {
				CartRow row = cartRow(u, id);
				if (row != null) {
					cart.remove(row);
					removed++;
				}
			}
			return removed == 0 ? fail("删除失败") : ok("删除成功");
		}
		return unknown();
	}

	static List<String> ids(String s) {
		List<String> out = new ArrayList<String>();
		if (s != null) {
			for (String id : s.split(",")) {
				if (id.trim().length() > 0) out.add(id.trim());
			}
		}
		return out;
	}

	CartRow cartRow(User u, String id) {
		for (CartRow row : cart) {
			if (row.user.equals(u.user_name) && row.shopping_id.equals(id)) return row;
		}
		return null;
	}

	Map<String, Object> cartItem(CartRow row) {
		Product g = product(row.goods_id);
		return obj("shopping_id", row.shopping_id, "id", g.id, "goods_id", g.id, "img", g.img, "goods_name", g.goods_name,
				"shop_price", g.shop_price, "goods_brief", g.goods_brief, "num", String.valueOf(row.num));
	}

	// ---- group buys and promotions ----
	Object groupList(String action, Map<String, String> p) {
		if ("groupbuy".equals(action)) {
			List<GroupBuy> ts = new ArrayList<GroupBuy>(seed.groupbuys);
			String order = p.get("order");
			if ("click".equals(order)) {
				ts.sort(Comparator.comparingInt((GroupBuy t) -> t.click).reversed());
			} else if ("price".equals(order)) {
				ts.sort(Comparator.comparingInt((GroupBuy t) -> t.nowprice));
			} else if ("xiaoliang".equals(order)) {
				ts.sort(Comparator.comparingInt((GroupBuy t) -> t.xiaoliang).reversed());
			}
			List<Object> out = new ArrayList<Object>();
			for (GroupBuy t : ts) {
				Product g = product(t.id);
				out.add(obj("id", t.id, "img", g.img, "name", g.goods_name, "nowprice", t.nowprice,
						"oldprice", g.market_price, "dazhe", t.dazhe, "click", String.valueOf(t.click), "xiaoliang", t.xiaoliang));
			}
			return list(out);
		}
		if ("groupbuy_info".equals(action)) {
			GroupBuy t = groupBuy(p.get("groupbuy_id"));
			if (t == null) return fail("团购不存在");
			Product g = product(t.id);
			List<Object> imgs = new ArrayList<Object>();
			for (int i = 0; i < g.pics.size(); i++) {
				imgs.add(obj("img_url", g.pics.get(i), "img_id", String.valueOf(i + 1)));
			}
			return list(Collections.singletonList(obj("goods_id", g.id, "img", imgs, "name", g.goods_name,
					"nowprice", t.nowprice, "xiao", String.valueOf(t.xiaoliang), "deposit", t.deposit, "end_time", t.end_time,
					"now_buy", t.now_buy, "amount", t.amount, "content", t.content)));
		}
		if ("activity".equals(action)) {
			List<Object> out = new ArrayList<Object>();
			for (Promotion a : seed.promotions) {
				out.add(obj("id", a.id, "name", a.name, "img", a.img, "content", a.content,
						"start_time", a.start_time, "end_time", a.end_time));
			}
			return list(out);
		}
		if ("activity_info".equals(action)) {
			for (Promotion a : seed.promotions) {
				if (a.id.equals(p.get("activity_id"))) {
					List<Product> gs = new ArrayList<Product>();
					for (String id : a.goods) {
						gs.add(product(id));
					}
					return list(products(gs));
				}
			}
			return fail("活动不存在");
		}
		return unknown();
	}

	// ---- checkout and orders ----
	Object order(String action, Map<String, String> p) {
		User u = user(p);
		if (u == null) return noLogin();
		if ("xiadan".equals(action) || "add_order".equals(action)) {
			List<CartRow> rows = new ArrayList<CartRow>();
			BigDecimal sum = BigDecimal.ZERO;
			for (String id : ids(p.get("shop_id"))) {
				CartRow row = cartRow(u, id);
				if (row != null) {
					rows.add(row);
					sum = sum.add(new BigDecimal(product(row.goods_id).shop_price).multiply(new BigDecimal(row.num)));
				}
			}
			if (rows.isEmpty()) return fail("请选择商品");
			int total = sum.setScale(0, RoundingMode.HALF_UP).intValue();
			if ("xiadan".equals(action)) {
				List<Object> goods = new ArrayList<Object>();
				for (CartRow row : rows) {
					goods.add(cartItem(row));
				}
				List<Object> pays = new ArrayList<Object>();
				for (Payment pay : seed.payments) {
					pays.add(obj("pay_id", pay.pay_id, "pay_name", pay.pay_name));
				}
				List<Object> ships = new ArrayList<Object>();
				for (Shipping s : seed.shipping) {
					ships.add(obj("shipping_id", s.shipping_id, "shipping_name", s.shipping_name));
				}
				return list(obj("shopping_info", goods, "shouhuo_info", addressList(u), "peisong", ships,
						"zffangshi", pays, "total", total, "pay_points", String.valueOf(u.points)));
			}
			Address ad = address(u, p.get("address_id"));
			if (ad == null) return fail("请选择收货地址");
			Shipping ship = null;
			for (Shipping s : seed.shipping) {
				if (s.shipping_id.equals(p.get("shipping_id"))) ship = s;
			}
			if (ship == null) return fail("请选择配送方式");
			Payment pay = null;
			for (Payment x : seed.payments) {
				if (x.pay_id.equals(p.get("pay_id"))) pay = x;
			}
			if (pay == null) return fail("请选择支付方式");
			Order o = new Order();
			o.order_id = newId();
			o.user = u.user_name;
			o.order_sn = "TM" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.order_id;
			o.state = UNPAID;
			o.add_time = now();
			String[] names = regionNames(ad.province, ad.city, ad.district);
			o.consignee = ad.consignee;
			o.tel = ad.tel;
			o.address = names[0] + names[1] + names[2] + ad.address;
			o.pei = ship.shipping_name;
			o.fee = ship.fee;
			o.pay = pay.pay_name;
			o.goods_allprice = total;
			o.goods = new ArrayList<Map<String, Object>>();
			for (CartRow row : rows) {
				Product g = product(row.goods_id);
				o.goods.add(obj("goods_id", g.id, "goods_name", g.goods_name, "goods_price", g.shop_price,
						"shop_price", g.shop_price, "goods_number", String.valueOf(row.num), "num", String.valueOf(row.num),
						"img", g.img));
			}
			orders.add(o);
			cart.removeAll(rows);
			return ok("下单成功");
		}
		if ("cancel".equals(action)) {
			Order o = order(u, p.get("order_id"));
			if (o == null) return fail("订单不存在");
			if (!UNPAID.equals(o.state)) return fail("该订单不能取消");
			o.state = CANCELLED;
			return ok("取消成功");
		}
		String state;
		// Since nothing in this stub sets TO_SHIP or DONE, receipt and over always end in the
		// 40000 "暂无订单" reply. Only nopayment and myorder can list anything, and myorder leaves out
		// cancelled orders.
		if ("nopayment".equals(action)) state = UNPAID;
		else if ("receipt".equals(action)) state = TO_SHIP;
		else if ("over".equals(action)) state = DONE;
		else if ("myorder".equals(action)) state = null;
		else return unknown();
		List<Object> out = new ArrayList<Object>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (!o.user.equals(u.user_name) || (state == null ? CANCELLED.equals(o.state) : !state.equals(o.state))) continue;
			out.add(obj("order_id", o.order_id, "order_sn", o.order_sn, "state", o.state, "allprice", o.goods_allprice + o.fee,
					"add_time", o.add_time, "img_url", o.goods.get(0).get("img")));
		}
		if (out.isEmpty()) return reply("40000", "暂无订单", null);
		return list(out);
	}

	Order order(User u, String id) {
		for (Order o : orders) {
			if (o.user.equals(u.user_name) && o.order_id.equals(id)) return o;
		}
		return null;
	}

	Object orderInfo(Map<String, String> p) {
		User u = user(p);
		if (u == null) return noLogin();
		Order o = order(u, p.get("order_id"));
		if (o == null) return fail("订单不存在");
		return list(Collections.singletonList(obj("order_id", o.order_id, "order_sn", o.order_sn, "state", o.state,
				"allprice", o.goods_allprice + o.fee, "goods_allprice", o.goods_allprice, "add_time", o.add_time,
				"consignee", o.consignee, "tel", o.tel, "address", o.address, "pei", o.pei,
				"peisong_price", String.valueOf(o.fee), "pay", o.pay, "goods_info", o.goods)));
	}

	// ---- account ----
	Object user(String a, String action, Map<String, String> p) {
		if ("login".equals(a)) {
			String name = p.get("user_name"), pass = p.get("password");
			if (empty(name) || empty(pass)) return fail("用户名或密码不能为空");
			User u = findUser(name.trim());
			if (u == null || !u.password.equals(pass)) return fail("用户名或密码错误");
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, u.user_name);
			return reply("10000", "登录成功", obj("token", token, "user_name", u.user_name, "nickname", u.nickname,
					"birthday", u.birthday, "photo", u.photo));
		}
		User u = user(p);
		if (u == null) return noLogin();
		if ("points".equals(a)) {
			return reply("10000", "", String.valueOf(u.points));
		}
		if ("update_user_info".equals(a)) {
			if ("user_nick".equals(p.get("field"))) {
				if (empty(p.get("t_value"))) return fail("昵称不能为空");
				u.nickname = p.get("t_value").trim();
				return ok("修改成功");
			}
			if ("user_password".equals(p.get("field"))) {
				if (!u.password.equals(p.get("old_password"))) return fail("原密码错误");
				String pass = p.get("new_password");
				if (empty(pass)) return fail("新密码不能为空");
				if (!pass.equals(p.get("two_new_password"))) return fail("两次输入的密码不一致");
				u.password = pass;
				return ok("修改成功");
			}
			return unknown();
		}
		if ("message".equals(a)) {
			if (empty(p.get("content"))) return fail("请填写留言内容");
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("user", u.user_name);
			m.put("title", p.get("title"));
			m.put("type", p.get("comment_rank"));
			m.put("content", p.get("content"));
			m.put("add_time", now());
			messages.add(m);
			return ok("提交成功");
		}
		if ("collection".equals(a)) {
			return favList(u);
		}
		if ("address".equals(a)) {
			return address(u, action, p);
		}
		return unknown();
	}

	// ---- addresses and regions ----
	Address address(User u, String id) {
		for (Address ad : addresses) {
			if (ad.user.equals(u.user_name) && ad.address_id.equals(id)) return ad;
		}
		return null;
	}

	/** Province, city and district names for the ids, or null when they are not one path of the region tree. */
	String[] regionNames(String province, String city, String district) {
		for (Region pr : seed.regions) {
			if (!pr.id.equals(province)) continue;
			for (Region c : pr.cities) {
				if (!c.id.equals(city)) continue;
				for (Region d : c.districts) {
					if (d.id.equals(district)) return new String[] {pr.name, c.name, d.name};
				}
			}
		}
		return null;
	}

	List<Object> addressList(User u) {
		List<Address> mine = new ArrayList<Address>();
		for (Address ad : addresses) {
			if (ad.user.equals(u.user_name)) mine.add(ad);
		}
		mine.sort(Comparator.comparing((Address ad) -> !"1".equals(ad.is_default)));
		List<Object> out = new ArrayList<Object>();
		for (Address ad : mine) {
			String[] n = regionNames(ad.province, ad.city, ad.district);
			out.add(obj("address_id", ad.address_id, "consignee", ad.consignee, "tel", ad.tel, "address", ad.address,
					"country", "1", "province", ad.province, "city", ad.city, "district", ad.district,
					"province_name", n[0], "city_name", n[1], "district_name", n[2], "is_default", ad.is_default));
		}
		return out;
	}

	Object address(User u, String action, Map<String, String> p) {
		if ("search".equals(action)) {
			return list(addressList(u));
		}
		if ("delete".equals(action)) {
			Address ad = address(u, p.get("address_id"));
			if (ad == null) return fail("删除失败");
			addresses.remove(ad);
			return ok("删除成功");
		}
		if (!"insert".equals(action) && !"update".equals(action)) return unknown();
		Address ad;
		if ("update".equals(action)) {
			ad = address(u, p.get("address_id"));
			if (ad == null) return fail("地址不存在");
		} else {
			ad = new Address();
			ad.user = u.user_name;
			ad.is_default = addressList(u).isEmpty() ? "1" : "0";
		}
		String consignee = p.get("consignee"), tel = p.get("tel"), street = p.get("address");
		if (empty(consignee) || empty(tel) || empty(street)) return fail("请填写完整的收货信息");
		String province = p.get("province"), city = p.get("city"), district = p.get("district");
		if ("update".equals(action) && province == null && city == null && district == null) {
			province = ad.province;
			city = ad.city;
			district = ad.district;
		}
		if (regionNames(province, city, district) == null) return fail("请选择所在地区");
		ad.consignee = consignee.trim();
		ad.tel = tel.trim();
		ad.address = street.trim();
		ad.province = province;
		ad.city = city;
		ad.district = district;
		if ("1".equals(p.get("is_default")) || "0".equals(p.get("is_default"))) ad.is_default = p.get("is_default");
		if ("insert".equals(action)) {
			ad.address_id = newId();
			addresses.add(ad);
		}
		if ("1".equals(ad.is_default)) {
			for (Address other : addresses) {
				if (other != ad && other.user.equals(u.user_name)) other.is_default = "0";
			}
		}
		return ok("保存成功");
	}

	Object addressName(Map<String, String> p) {
		String pn = p.get("province"), cn = p.get("city"), dn = p.get("district");
		if (!empty(pn) && !empty(cn) && !empty(dn)) {
			for (Region pr : seed.regions) {
				if (!pr.name.startsWith(pn.trim())) continue;
				for (Region c : pr.cities) {
					if (!c.name.startsWith(cn.trim())) continue;
					for (Region d : c.districts) {
						if (d.name.equals(dn.trim())) return ok(pr.id + "," + c.id + "," + d.id);
					}
				}
			}
		}
		return reply("40002", "选择失败", null);
	}

	// ---- stores ----
	Object suppliers(String a, Map<String, String> p) {
		if ("t_city".equals(a)) {
			List<Object> out = new ArrayList<Object>();
			for (Region pr : seed.regions) {
				for (Region c : pr.cities) {
					for (Store s : seed.stores) {
						if (s.region_id.equals(c.id)) {
							out.add(obj("region_id", c.id, "region_name", c.name));
							break;
						}
					}
				}
			}
			return list(out);
		}
		if ("t_suppliers".equals(a)) {
			List<Object> out = new ArrayList<Object>();
			String region = p.get("region_id");
			for (Store s : seed.stores) {
				if (empty(region) || s.region_id.equals(region)) {
					out.add(obj("id", s.id, "suppliers_name", s.suppliers_name, "region_id", s.region_id,
							"address", s.address, "tel", s.tel));
				}
			}
			return list(out);
		}
		if ("tijiao".equals(a)) {
			Store store = null;
			for (Store s : seed.stores) {
				if (s.id.equals(p.get("suppliers_id"))) store = s;
			}
			if (store == null) return fail("请选择门店");
			if (empty(p.get("Tel"))) return fail("请填写手机号");
			if (empty(p.get("Content"))) return fail("请填写预约说明");
			User u = user(p);
			if (u == null) return noLogin();
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("user", u.user_name);
			m.put("suppliers_id", store.id);
			m.put("tel", p.get("Tel").trim());
			m.put("content", p.get("Content").trim());
			m.put("add_time", now());
			appointments.add(m);
			return ok("预约成功");
		}
		return unknown();
	}

	// ---- DIY ----
	Object diy(String action, Map<String, String> p) {
		if ("jk".equals(action)) {
			List<Object> out = new ArrayList<Object>();
			for (DiyPart k : seed.diy.frames) {
				List<Object> colors = new ArrayList<Object>();
				for (DiyColor c : k.colors) {
					colors.add(obj("col_id", c.col_id, "goods_id", k.goods_id, "color", c.color, "color_name", c.color_name,
							"img", c.img, "big_img", c.big_img, "goods_attr_id", c.goods_attr_id));
				}
				out.add(obj("diy_goods_id", k.diy_goods_id, "goods_id", k.goods_id, "goods_name", k.goods_name,
						"goods_thumb", k.goods_thumb, "price", k.price, "colors", colors));
			}
			return list(out);
		}
		if ("get_jt_diy".equals(action)) {
			List<DiyPart> parts = new ArrayList<DiyPart>(seed.diy.frames);
			parts.addAll(seed.diy.temples);
			for (DiyPart part : parts) {
				if (part.diy_goods_id.equals(p.get("jk_id"))) return reply("10000", "", part.goods_id);
			}
			return fail("没有该配件");
		}
		return unknown();
	}

	/** /getdiy.php: bare arrays (temples, lenses) and a bare object (finished glasses, null: none), no envelope. */
	Object getDiy(Map<String, String> p) {
		JsonObject config;
		try {
			JsonElement e = JsonParser.parseString(p.get("diy_config") == null ? "{}" : p.get("diy_config"));
			config = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			config = new JsonObject();
		}
		String frame = text(config, "jingkuang_id"), temple = text(config, "jingtui_id"), lens = text(config, "jingpian_id");
		String type = p.get("type");
		if ("getdiys".equals(p.get("act")) && ("2".equals(type) || "3".equals(type))) {
			List<DiyPart> all = "2".equals(type) ? seed.diy.temples : seed.diy.lenses;
			List<Object> out = new ArrayList<Object>();
			for (DiyPart part : all) {
				if (part.frames.contains(frame) && ("2".equals(type) || part.temples.contains(temple))) out.add(ceshi(part));
			}
			return out;
		}
		if ("getgoods".equals(p.get("act"))) {
			for (DiyGoods dg : seed.diy.goods) {
				if (dg.jingkuang_id.equals(frame) && dg.jingtui_id.equals(temple) && dg.jingpian_id.equals(lens)) {
					Product g = product(dg.goods_id);
					return obj("goods_id", g.id, "goods_name", g.goods_name, "goods_thumb", g.img, "goods_img", g.img,
							"market_price", g.market_price, "shop_price", g.shop_price, "goods_brief", g.goods_brief);
				}
			}
			return null;
		}
		return new ArrayList<Object>();
	}

	static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "0";
	}

	Map<String, Object> ceshi(DiyPart part) {
		List<Object> colors = new ArrayList<Object>();
		for (DiyColor c : part.colors) {
			colors.add(obj("col_id", c.col_id, "color", c.color, "color_name", c.color_name, "img", c.img));
		}
		return obj("diy_goods_id", part.diy_goods_id, "price", part.price, "goods_name", part.goods_name,
				"goods_thumb", part.goods_thumb, "colors", colors, "colors_json", gson.toJson(colors));
	}

	/** The product description page that product.php action=content points at. */
	synchronized String descPage(String id) {
		Product g = product(id);
		if (g == null) return null;
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>商品详情</title></head><body>");
		b.append("<h3>").append(g.goods_name).append("</h3><p>￥").append(g.shop_price).append("</p><p>")
				.append(g.goods_desc).append("</p>");
		for (String pic : g.pics) {
			b.append("<img src=\"/").append(pic).append("\" width=\"100%\">");
		}
		return b.append("</body></html>").toString();
	}
}
