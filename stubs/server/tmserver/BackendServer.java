/*
 * Stand-in for the app's PHP backend: a small working shop server (plain JDK HttpServer, state in
 * memory, seeded from stubs/server/tmserver/seed.json).
 * It answers every request that the app sends (form POST, GET accepted; a leading space in a parameter name is
 * dropped as PHP does), any image path (/images/..., *.jpg, *.png) with a plain placeholder PNG, and
 * /desc.php?p_id=<id> with the description page that product.php action=content points at.
 * Seeded account: test / 123456. Run: java -cp <classes>:<gson jar> tmserver.BackendServer 8080
 *
 * Endpoints that no app line named before (form POST, reply {"result","data","msg"}):
 *
 * /api/user.php a=login
 * - Params: `a`=`login`, `user_name`, `password`.
 * - Reply: `10000`, data "登录成功", msg {`token, user_name, nickname, birthday, photo`} (all S; photo starts
 *   with "/"); `40001` "用户名或密码错误" (also unknown user), "用户名或密码不能为空" (empty field).
 * - Side effect: the token is valid for every later call of this server's run.
 *
 * /api/user.php a=points
 * - Params: `a`=`points`, `token`. Reply: com.bean.Root, `10000` with msg = points as text ("120");
 *   `40002` "请先登录" (no or unknown token).
 *
 * /api/product_list.php action=brand_list
 * - Params: `action`=`brand_list`. Reply: com.bean.fenlei.Root, `10000`, msg [{`id`,`name`}].
 *   A brand `id` is accepted by action=pro_list as `list_id` (the brand's products).
 *
 * /api/order.php action=xiadan (checkout data)
 * - Params: `action`=`xiadan`, `token`, `shop_id` (comma list of cart `shopping_id`s).
 * - Reply: com.bean.xiadan.Root, `10000`, msg {`shopping_info` [{shopping_id, goods_id, goods_name,
 *   shop_price, num, img}], `shouhuo_info` [the user's addresses as a=address search, default first],
 *   `peisong` [{shipping_id, shipping_name}], `zffangshi` [{pay_id, pay_name}], `total` I (sum of
 *   shop_price*num, rounded), `pay_points` S}; `40001` "请选择商品" (no row of this user); `40002` no token.
 *
 * /api/order.php action=add_order (create order)
 * - Params: `action`=`add_order`, `token`, `shop_id`, `address_id`, `shipping_id`, `pay_id`.
 * - Reply: com.bean.Root, `10000` "下单成功"; `40001` "请选择商品" / "请选择收货地址" / "请选择配送方式" /
 *   "请选择支付方式"; `40002` no token.
 * - Side effect: order stored with state 待付款 (listed by nopayment and myorder; allprice = goods total +
 *   the shipping fee of the seed, shown as peisong_price by order_info); its cart rows are removed.
 */
package tmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

	private static final byte[] PLACEHOLDER = png(120, 120, 0xB0C4DE);

	private final HttpServer server;
	private final ExecutorService pool;
	private final Shop shop;

	private BackendServer(HttpServer server, Shop shop) {
		this.server = server;
		this.shop = shop;
		this.pool = Executors.newCachedThreadPool();
		server.setExecutor(pool);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} finally {
					ex.close();
				}
			}
		});
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port). */
	public static BackendServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			BackendServer s = new BackendServer(http, new Shop(readSeed()));
			http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("tmserver on http://127.0.0.1:" + s.getPort());
	}

	private static String readSeed() throws IOException {
		return new String(Files.readAllBytes(Paths.get("stubs/server/tmserver/seed.json")), StandardCharsets.UTF_8);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String lower = path.toLowerCase();
		if (lower.startsWith("/images/") || lower.endsWith(".jpg") || lower.endsWith(".png")) {
			send(ex, 200, "image/png", PLACEHOLDER);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), params);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		if (path.equals("/desc.php")) {
			String page = shop.descPage(params.get("p_id"));
			if (page == null) {
				send(ex, 404, "text/plain; charset=utf-8", "商品不存在".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		String json = shop.handle(path, params, "http://" + (host != null ? host : "127.0.0.1:" + getPort()));
		if (json == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Form / query decoding; like PHP, leading spaces of a name are dropped. */
	private static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8).replaceAll("^ +", "");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			into.put(name, value);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A one-colour RGB PNG of w x h pixels. */
	private static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
			z.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			int32(ihdr, w);
			int32(ihdr, h);
			ihdr.write(new byte[] {8, 2, 0, 0, 0});
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		int32(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
