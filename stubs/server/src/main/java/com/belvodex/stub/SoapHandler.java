/*
 * Stand-in for the app's SOAP back ends (a stand-in server part, not the real services):
 * - the .NET ASMX services under /hlmipws/ (Validate.asmx, smp001_asmx/DP_Order.asmx,
 *   Vehicle.asmx, Message.asmx) that util/WSHelper and service/impl/WSService call;
 * - the SAP SOAP service under /sap/ (ZMES_DELETEDAYS) that util/SapWebService calls.
 * ASMX answers are SOAP 1.1 documents <OpResponse><OpResult>JSON text</OpResult></OpResponse>, the JSON
 * being the app's envelope {"Tag","Message","Result"}, computed from the request and the seed data in
 * stub/soap.json (kept in memory, so writes show in later reads).
 */
package com.belvodex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapHandler implements HttpHandler {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String TEMPURI = "http://tempuri.org/";
	private static final String SAP_NS = "urn:sap-com:document:sap:rfc:function";

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	/** Registration codes waiting for UserRegist, by mobile number. */
	private final Map<String, String> pendingCodes = new LinkedHashMap<>();
	private final JsonObject data;

	/** Loads the seed data; writes live as long as this handler. */
	public SoapHandler() {
		try (InputStream in = SoapHandler.class.getResourceAsStream("/stub/soap.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			Element op = operation(ex.getRequestBody().readAllBytes());
			if (op == null) {
				fault(ex, "soap:Client", "Empty SOAP Body");
				return;
			}
			if (ex.getRequestURI().getPath().toLowerCase().contains("/sap/")) {
				sap(ex, op);
				return;
			}
			Map<String, String> p = new LinkedHashMap<>();
			for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					p.put(n.getLocalName(), n.getTextContent());
				}
			}
			String name = op.getLocalName();
			JsonObject reply = answer(name, p);
			if (reply == null) {
				fault(ex, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + name);
				return;
			}
			send(ex, 200, "<" + name + "Response xmlns=\"" + TEMPURI + "\"><" + name + "Result>"
					+ escape(gson.toJson(reply)) + "</" + name + "Result></" + name + "Response>");
		} catch (Exception e) {
			fault(ex, "soap:Server", String.valueOf(e));
		}
	}

	/** The first element of the request's Body, or null when the Body is empty. */
	private static Element operation(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		Node b = doc.getElementsByTagNameNS(ENV, "Body").item(0);
		if (b == null) {
			throw new IllegalArgumentException("no SOAP Body");
		}
		for (Node n = b.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	/** The JSON envelope for one ASMX operation, or null for an unknown operation. */
	private JsonObject answer(String op, Map<String, String> p) {
		String user = p.getOrDefault("username", "");
		switch (op) {
			case "UserLogin": {
				JsonObject u = find("users", "UserName", user);
				if (u == null) {
					return StubServer.envelope("0", "用户不存在", null);
				}
				String bound = str(u, "DeviceId");
				if (!bound.isEmpty() && !bound.equals(p.get("deviceid"))) {
					return StubServer.envelope("0", "设备未注册，请先注册", null);
				}
				JsonObject r = u.deepCopy();
				r.addProperty("Token", Integer.toHexString((user + p.get("deviceid")).hashCode()));
				return StubServer.envelope("1", "登录成功", r);
			}
			case "UserRegistLogin": { // sends a registration code to the mobile number
				String mobile = p.getOrDefault("mobilenum", "");
				if (find("users", "MobileNum", mobile) == null) {
					return StubServer.envelope("0", "手机号未登记", null);
				}
				String code = String.format("%06d", random.nextInt(1000000));
				pendingCodes.put(mobile, code);
				// No SMS here: the code is handed back so the client (or a test) can enter it.
				return StubServer.envelope("1", "验证码已发送", gson.toJsonTree(code));
			}
			case "UserRegist": { // checks the code and binds the device to the user
				String mobile = p.getOrDefault("mobilenum", "");
				String code = pendingCodes.get(mobile);
				if (code == null || !code.equals(p.get("registcode"))) {
					return StubServer.envelope("0", "验证码错误", null);
				}
				pendingCodes.remove(mobile);
				JsonObject u = find("users", "MobileNum", mobile);
				u.addProperty("DeviceId", p.getOrDefault("deviceid", ""));
				return StubServer.envelope("1", "注册成功", u);
			}
			case "GetProductList":
			case "GetNotNormalProductList": {
				boolean normal = op.equals("GetProductList");
				JsonArray out = new JsonArray();
				for (JsonElement e : data.getAsJsonArray("products")) {
					JsonObject o = e.getAsJsonObject();
					String cls = str(o, "ProductClass");
					String wantCls = p.getOrDefault("productclass", "");
					if (normal ? !cls.isEmpty() : cls.isEmpty()) continue;
					if (!wantCls.isEmpty() && !wantCls.equalsIgnoreCase(cls)) continue;
					if (!contains(o, "Matnr", p.get("matnr")) || !contains(o, "Maktx", p.get("maktx"))) continue;
					if (!equalsIf(o, "TransferType", p.get("transfertype")) || !equalsIf(o, "PowerType", p.get("powertype"))) continue;
					double ton = Double.parseDouble(str(o, "Ton"));
					if (!empty(p.get("tonfrom")) && ton < Double.parseDouble(p.get("tonfrom"))) continue;
					if (!empty(p.get("tonto")) && ton > Double.parseDouble(p.get("tonto"))) continue;
					out.add(o);
				}
				return StubServer.envelope("1", "", out);
			}
			case "GetMyApprovalDPOrderList": {
				JsonArray out = new JsonArray();
				for (JsonElement e : data.getAsJsonArray("dpOrders")) {
					if (matches(e.getAsJsonObject(), p)) {
						out.add(e);
					}
				}
				return StubServer.envelope("1", "", out);
			}
			case "GetMyApprovalDPOrderInfo": {
				JsonObject o = find("dpOrders", "DPNum", p.get("DPNum"));
				return o == null ? StubServer.envelope("0", "订单不存在", null) : StubServer.envelope("1", "", o);
			}
			case "ApprovalDPOrder": {
				JsonObject o = find("dpOrders", "DPNum", p.get("DPNum"));
				String flag = p.getOrDefault("OKflag", "");
				if (o == null) {
					return StubServer.envelope("0", "订单不存在", null);
				}
				if (!"0".equals(str(o, "State"))) {
					return StubServer.envelope("0", "订单" + str(o, "DPNum") + "已审批", null);
				}
				if (!flag.equals("A") && !flag.equals("R")) {
					return StubServer.envelope("0", "审批标志无效", null);
				}
				o.addProperty("State", flag);
				o.addProperty("RejectCode", p.getOrDefault("RejectCode", ""));
				o.addProperty("RejectReason", p.getOrDefault("RejectReason", ""));
				return StubServer.envelope("1", flag.equals("A") ? "审批通过" : "已驳回", null);
			}
			case "GetVehicleList": {
				JsonArray out = new JsonArray();
				for (JsonElement e : data.getAsJsonArray("vehicles")) {
					JsonObject o = e.getAsJsonObject();
					if (contains(o, "CUSTOMERNAME", p.get("customername")) && contains(o, "MATNR", p.get("matnr"))
							&& contains(o, "CONTRACTNUM", p.get("contractnum")) && contains(o, "DPNUM", p.get("dpnum"))
							&& contains(o, "SALESMAN", p.get("salesman"))) {
						out.add(o);
					}
				}
				return StubServer.envelope("1", "", out);
			}
			case "GetSaleManList":
				return StubServer.envelope("1", "", data.getAsJsonArray("saleMen"));
			case "GetVehicleInfo": {
				for (JsonElement e : data.getAsJsonArray("vehicles")) {
					JsonObject o = e.getAsJsonObject();
					if (str(o, "DPNUM").equals(p.get("dpnum")) && (empty(p.get("itemno")) || str(o, "ITEMNO").equals(p.get("itemno")))) {
						return StubServer.envelope("1", "", o);
					}
				}
				return StubServer.envelope("0", "车辆不存在", null);
			}
			case "GetDPVehicleConfig": {
				JsonElement c = data.getAsJsonObject("configs").get(p.getOrDefault("matnr", ""));
				return StubServer.envelope("1", "", c == null ? new JsonArray() : c);
			}
			case "GetDPOrderBaseInfo":
				return StubServer.envelope("1", "", data.getAsJsonObject("dpOrderBase"));
			case "CheckVehicleConfig":
				return checkConfig(p);
			case "SetMessageReaded": {
				int n = 0;
				for (String id : p.getOrDefault("msgids", "").split(",")) {
					JsonObject m = find("messages", "MsgId", id.trim());
					if (m != null && str(m, "UserName").equals(user) && !"1".equals(str(m, "IsRead"))) {
						m.addProperty("IsRead", "1");
						n++;
					}
				}
				return StubServer.envelope("1", "", gson.toJsonTree(String.valueOf(n)));
			}
			case "GetUserMessageList": {
				JsonArray out = new JsonArray();
				for (JsonElement e : data.getAsJsonArray("messages")) {
					JsonObject m = e.getAsJsonObject();
					if (str(m, "UserName").equals(user) && equalsIf(m, "IsRead", p.get("isread"))) {
						out.add(m);
					}
				}
				return StubServer.envelope("1", "", out);
			}
			default:
				return null;
		}
	}

	/** Each chosen item must name a configuration item of the model and one of its values. */
	private JsonObject checkConfig(Map<String, String> p) {
		if (empty(p.get("configjson"))) {
			return StubServer.envelope("0", "缺少参数configjson", null);
		}
		JsonElement items = data.getAsJsonObject("configs").get(p.getOrDefault("matnr", ""));
		if (items == null) {
			return StubServer.envelope("0", "车型" + p.get("matnr") + "不存在", null);
		}
		return StubServer.judge(JsonParser.parseString(p.get("configjson")), "配置检查通过", c -> {
			String id = str(c, "ConfigureItemId");
			String value = str(c, "ConfigureItemValue");
			JsonObject item = null;
			for (JsonElement i : items.getAsJsonArray()) {
				if (str(i.getAsJsonObject(), "ConfigureItemId").equals(id)) {
					item = i.getAsJsonObject();
				}
			}
			return item == null || !item.getAsJsonObject("Values").has(value) ? id + "=" + value + "不可选" : null;
		});
	}

	/** ZMES_DELETEDAYS: checks the forms-based credentials ("f" + base64(user:password)). */
	private void sap(HttpExchange ex, Element op) throws IOException {
		String auth = ex.getRequestHeaders().getFirst("X-FORMS_BASED_AUTH_ACCEPTED");
		String user = null;
		if (auth != null && auth.startsWith("f")) {
			String[] up = new String(Base64.getDecoder().decode(auth.substring(1)), StandardCharsets.UTF_8).split(":", 2);
			JsonObject sapUsers = data.getAsJsonObject("sapUsers");
			if (up.length == 2 && sapUsers.has(up[0]) && str(sapUsers, up[0]).equals(up[1])) {
				user = up[0];
			}
		}
		if (user == null) {
			ex.sendResponseHeaders(401, -1);
			ex.close();
			return;
		}
		String name = op.getLocalName();
		send(ex, 200, "<n0:" + name + "Response xmlns:n0=\"" + SAP_NS + "\"><RETURN><TYPE>S</TYPE><MESSAGE>"
				+ escape(user + " 认证通过") + "</MESSAGE></RETURN></n0:" + name + "Response>");
	}

	private JsonObject find(String list, String key, String value) {
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Every non-identity parameter that names a field of o (any letter case) must equal it. */
	private static boolean matches(JsonObject o, Map<String, String> p) {
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (empty(e.getValue()) || e.getKey().matches("appid|equipmentid|mobilenum|username|place")) continue;
			for (String k : o.keySet()) {
				if (k.equalsIgnoreCase(e.getKey()) && !str(o, k).equalsIgnoreCase(e.getValue())) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean contains(JsonObject o, String key, String part) {
		return empty(part) || str(o, key).toLowerCase().contains(part.toLowerCase());
	}

	private static boolean equalsIf(JsonObject o, String key, String value) {
		return empty(value) || str(o, key).equals(value);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private void fault(HttpExchange ex, String code, String text) throws IOException {
		send(ex, 500, "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text)
				+ "</faultstring></soap:Fault>");
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
