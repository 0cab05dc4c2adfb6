/*
 * Calls three helpers directly, with no screen involved. HttpService's get, post, timeOutGet,
 * CallServer and uploadImage run against StubServer, VersionInfoMethod's version lookup answers
 * through a callback, and SQLiteHelper writes and reads its own database. startServer keeps the
 * base URL StubServer.start returns, and every request URL is that base plus a path. The HTTP test
 * signs in first to get a Token, which the later requests pass as a query parameter.
 */
package com.belvodex.hmp_001.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.method.VersionInfoMethod;
import com.belvodex.hmp_001.service.impl.HttpService;
import com.belvodex.hmp_001.util.SQLiteHelper;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * service/impl/HttpService (Apache HttpClient), method/VersionInfoMethod (through hmp_login's
 * LoginService) against the stand-in, and util/SQLiteHelper's own database.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpAndLocalHelpersTest {

    /**
     * Set again before every test, since JUnit builds a new instance for each test.
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        base = StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Sign-in form fields for one user; the password varies, and "123456" is the one that
     * succeeds.
     */
    private static HashMap<String, String> signIn(String password) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("UserName", "zhangsan");
        map.put("Password", password);
        return map;
    }

    @Test
    public void httpServiceSignsInAndReadsWithTheToken() throws Exception {
        HttpService http = new HttpService();
        // post takes a map here and a raw JSON string below; the second sends a wrong password and
        // gets back a Message in place of a Token.
        String token = new JSONObject(http.post(base + "/api/Login", signIn("123456")))
                .getJSONObject("Result").getString("Token");
        JSONObject stats = new JSONObject(http.get(base + "/hmp_001/api/GetVehicleSaleStatistics?token=" + token));
        assertEquals("45", stats.getJSONObject("Result").getString("YearFinishCount"));
        assertEquals("1", new JSONObject(http.timeOutGet(base + "/api/App/GetVersion?appId=HMP_001")).getString("Tag"));
        assertEquals("用户名或密码错误",
                new JSONObject(http.post(base + "/api/Login", "{\"UserName\":\"zhangsan\",\"Password\":\"x\"}")).getString("Message"));

        // CallServer sends a form and, unlike get and post, returns the body of an error reply too.
        assertEquals("1", new JSONObject(http.CallServer(base + "/api/Login", signIn("123456"))).getString("Tag"));
        // For an unknown path CallServer returns the error body, which contains "no route", while
        // get returns an empty string.
        assertTrue(http.CallServer(base + "/api/NoSuchPath", signIn("")).contains("no route"));
        assertEquals("", http.get(base + "/api/NoSuchPath"));

        // A three-byte temporary file is enough for uploadImage, which is given its path together
        // with the token.
        File picture = File.createTempFile("repair", ".jpg");
        Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
        assertEquals("上传成功", new JSONObject(http.uploadImage(
                base + "/hmp_multimediatool/api/UploadFile?token=" + token, picture.getPath())).getString("Message"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void versionInfoMethodAsksForThisAppsVersion() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> reply = new AtomicReference<Object>();
        // The lookup answers through the callback, so the test polls until the callback has set
        // the reply; getTask is given null as its first argument.
        new VersionInfoMethod(app).getTask(null, VersionInfoMethod.GETLOCALVERSIONINFO, (result, type) -> reply.set(result));
        App.waitFor(() -> reply.get() != null);
        Map<String, String> version = ((BaseInputEntity<Map<String, String>>) reply.get()).getResult();
        // Code 1 and name 1.0 are the values the test expects for the app under test.
        assertEquals("1", version.get("VersionCode"));
        assertEquals("1.0", version.get("VersionName"));
    }

    @Test
    public void sqliteHelperUpdatesTheProductName() {
        SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication());
        // The id insert returns is narrowed to int for update and turned back into text as the
        // select's bound parameter.
        long id = helper.insert("CPD30", "heli");
        helper.update((int) id, "CPD35", "heli");
        Cursor cursor = helper.select("select product_name from product_table where product_id = ?",
                new String[] { String.valueOf(id) });
        // moveToFirst moves to the single row the id selects; the cursor and the helper are closed
        // afterwards.
        cursor.moveToFirst();
        assertEquals("CPD35", cursor.getString(0));
        cursor.close();
        helper.close();
    }
}
