/*
 * A local HTTP server, reached through the recharge.url system property, records each request's
 * Authorization header and JSON body. It answers with the order under "data". Each test varies the
 * order or VivoUnionSDK.payResultCode and then checks what reaches JS, the toast and the
 * VivoUnionSDK log.
 */
package com.veldetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The recharge server is played here, on this machine, so its requests and answers can be read.
 */
public class PayTest extends AppCase
{
    private HttpServer server;
    private JSONObject order;
    private String authorization;
    private JSONObject request;

    @Before
    public void serve() throws Exception
    {
        order = new JSONObject().put("cpOrderNumber", "cp42").put("appId", "app").put("productName", "gems")
                .put("productDesc", "60 gems").put("orderAmount", 600).put("extuid", "u").put("notifyUrl", "n")
                .put("vivoSignature", "s");
        // Port 0 lets the OS pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's thread, and the tests read these fields only after
        // Start.settle().
        server.createContext("/", exchange -> {
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body;
            try
            {
                request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = new JSONObject().put("data", order).toString().getBytes(StandardCharsets.UTF_8);
            }
            catch (JSONException e)
            {
                // A handler may only throw IOException, so JSON errors are wrapped in one.
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("recharge.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/create");
    }

    @After
    public void stop()
    {
        server.stop(0);
        System.clearProperty("recharge.url");
        // payResultCode is static, so restoring -1 keeps one test's paid result from leaking into
        // the next.
        VivoUnionSDK.payResultCode = -1;
    }

    private List<String> payLog()
    {
        return ShadowLog.getLogsForTag("VivoUnionSDK").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void payCreatesOrderAndUnpaidAnswersOne() throws Exception
    {
        SdkManager.login();
        Start.settle();
        // The first quoted field of the login answer is the openid, which pay must send. For
        // example, cc.loginCallback_android(0, "abc","tok") gives abc.
        String openId = js().get(0).split("\"")[1];
        SdkManager.pay("tok", 3);
        Start.settle();
        assertEquals("tok", authorization);
        assertEquals(3, request.getInt("rechargeId"));
        assertEquals("xiaoyifei", request.getString("game"));
        assertEquals("vivo", request.getString("payMethod"));
        assertEquals(openId, request.getString("openid"));
        // With payResultCode left at -1 the payment counts as cancelled. JS gets 1, the recharge
        // id as a string, the order number and the message.
        assertEquals("cc.payCallback_android(1,\"3\",\"cp42\",\"取消支付\")", js().get(1));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidAnswersZeroAndReportsTransNo() throws Exception
    {
        VivoUnionSDK.payResultCode = 0;
        SdkManager.pay("tok", 5);
        Start.settle();
        assertEquals(List.of("cc.payCallback_android(0,\"5\",\"cp42\",\"支付成功\")"), js());
        assertTrue(payLog().toString(), payLog().contains("reportOrderComplete [Tcp42]"));
    }

    @Test
    public void answerLackingAFieldCallsNoPayment() throws Exception
    {
        // Without notifyUrl the order is incomplete. The request still goes out, but no payment
        // starts and JS gets 1 with an empty order number.
        order.remove("notifyUrl");
        SdkManager.pay("tok", 3);
        Start.settle();
        assertTrue(request.has("rechargeId"));
        assertEquals(List.of(), payLog());
        assertEquals(List.of("cc.payCallback_android(1,\"3\",\"\",\"支付失败\")"), js());
    }
}
