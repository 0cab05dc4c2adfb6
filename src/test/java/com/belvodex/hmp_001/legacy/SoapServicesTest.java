/*
 * Runs the SOAP clients against StubServer: WSHelper calls for order approval, messages,
 * registration, sign-in and product lists, and SapWebService's authentication. Before each test
 * the server is started and the static Config fields username, phoneNumber and DEVICEID are set.
 * The registration test shows that CallWS reads these fields, and the values it assigns stay in
 * place until the next setup overwrites them. Replies are parsed as JSON through json, except list
 * replies, which are searched as plain text.
 */
package com.belvodex.hmp_001.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.util.SapWebService;
import com.belvodex.hmp_001.util.WSHelper;
import com.belvodex.hmp_001.vo.product.HoistingCapacity;
import com.belvodex.hmp_001.vo.product.PowerType;
import com.belvodex.hmp_001.vo.product.TransferType;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The legacy SOAP clients (util/WSHelper, service/impl/WSService, util/SapWebService) reach the
 * stand-in's ASMX and SAP services through the ksoap2 replacement and return what it computed.
 */
@RunWith(RobolectricTestRunner.class)
public class SoapServicesTest {

    /**
     * Shared by all the calls in one test; JUnit builds a new instance for each test.
     */
    private final WSHelper ws = new WSHelper();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        Config.username = "zhangsan";
        Config.phoneNumber = "13800000001";
        Config.DEVICEID = "dev-zhangsan";
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static JSONObject json(String reply) throws Exception {
        return new JSONObject(reply);
    }

    @Test
    public void anApprovalSentByWSHelperShowsInTheNextRead() throws Exception {
        SalesOrder order = new SalesOrder();
        order.setSalesOrderID("DP0001");
        // "0" asks for the orders that are still waiting: DP0001 is among them and DP0002 is not.
        String waiting = ws.GetMyApprovalDPOrderList("0", null, null);
        assertTrue(waiting, waiting.contains("DP0001"));
        assertFalse(waiting, waiting.contains("DP0002"));

        // Approving with state A succeeds once, and the info read then shows A; a second decision
        // (R, reason 01) comes back with Tag 0 because the order has already been decided.
        assertEquals("审批通过", json(ws.ApprovalDPOrder(order, "A", "", "", null)).getString("Message"));
        assertEquals("A", json(ws.GetMyApprovalDPOrderInfo(order)).getJSONObject("Result").getString("State"));
        JSONObject again = json(ws.ApprovalDPOrder(order, "R", "01", "价格", null));
        assertEquals("0", again.getString("Tag"));
        assertEquals("订单DP0001已审批", again.getString("Message"));
    }

    @Test
    public void wsServiceSendsTheMapAndMessagesReadStayRead() throws Exception {
        // GetMessageList goes through WSService.CallServer, SetMsgIsReaded through WSHelper's own envelope.
        String unread = ws.GetMessageList("0");
        // Before marking, the "0" list holds the pending-order message but not the other one.
        assertTrue(unread, unread.contains("订单DP0001待审批"));
        assertFalse(unread, unread.contains("欢迎使用"));
        // Marking ids 1 and 2 as read, sent as one comma-separated string, leaves the "0" list
        // empty on the next read.
        assertEquals("1", json(ws.SetMsgIsReaded("1,2")).getString("Result"));
        assertEquals(0, json(ws.GetMessageList("0")).getJSONArray("Result").length());
    }

    @Test
    public void registeringWithTheSentCodeBindsTheDeviceForLogin() throws Exception {
        // A wrong code is refused, and CallWS with a user and device id that are not yet bound
        // cannot sign in.
        assertEquals("验证码错误", json(ws.UserRegistLogin("13800000002", "000000")).getString("Message"));
        Config.username = "lisi";
        Config.DEVICEID = "dev-new";
        assertEquals("设备未注册，请先注册", json(ws.CallWS()).getString("Message"));

        // Register returns the verification code in Result; using it binds the device, so the next
        // CallWS signs in with Tag 1 and returns the user's real name.
        String code = json(ws.Register("13800000002")).getString("Result");
        assertEquals("注册成功", json(ws.UserRegistLogin("13800000002", code)).getString("Message"));
        JSONObject login = json(ws.CallWS());
        assertEquals("1", login.getString("Tag"));
        assertEquals("李四", login.getJSONObject("Result").getString("RealName"));
    }

    @Test
    public void theProductListSendsTheTonnageRangeSplitAtTheDash() throws Exception {
        TransferType transfer = new TransferType();
        transfer.setTransferTypeName("");
        PowerType power = new PowerType();
        power.setPowerTypeName("");
        HoistingCapacity range = new HoistingCapacity();
        // "4-6" is split at the dash into lower and upper tonnage; the reply includes CPCD50 and
        // leaves out CPD30.
        range.setHoistingCapacity("4-6");
        String list = ws.GetProductList(null, transfer, power, range, null);
        assertTrue(list, list.contains("CPCD50"));
        assertFalse(list, list.contains("CPD30"));

        // A capacity without "-" never reaches the server.
        range.setHoistingCapacity("5");
        assertEquals("", ws.GetProductList(null, transfer, power, range, null));
        // GetNotNormalProductList takes a category string in place of the three filter objects.
        assertTrue(ws.GetNotNormalProductList(null, "SPECIAL", null).contains("CPCD100S"));
    }

    @Test
    public void sapWebServiceAuthenticatesWithItsFormCredentials() {
        // true while the server runs and false once it has stopped, so a failed connection ends in
        // false rather than an exception.
        assertTrue(new SapWebService().Authentication());
        StubServer.stop();
        assertFalse(new SapWebService().Authentication());
    }
}
