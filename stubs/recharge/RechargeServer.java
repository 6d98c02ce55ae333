/*
 * Stand-in for the game's recharge server; not that server. It makes an order for each POST to
 * /concubine/home/recharge/create, on 127.0.0.1 at a free port, and answers what vivoPay reads.
 */
package recharge;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Binds to a loopback port the OS picks and answers the create path: without an Authorization
 * header 401, with a body lacking an integer rechargeId 400, else 200 with an order whose amount
 * is rechargeId times 100, signed by hex SHA-256 of its JSON.
 */
public class RechargeServer
{
    private static final String PATH = "/concubine/home/recharge/create";

    /**
     * Starts the server and returns the address of its create call.
     */
    public static String start() throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext(PATH, exchange -> answer(exchange, base));
        server.start();
        return base + PATH;
    }

    private static void answer(HttpExchange exchange, String base) throws IOException
    {
        int status = 401;
        String body = "{}";
        if (exchange.getRequestHeaders().getFirst("Authorization") != null)
        {
            try
            {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                int rechargeId = request.getInt("rechargeId");
                JSONObject data = new JSONObject();
                data.put("cpOrderNumber", UUID.randomUUID().toString().replace("-", ""));
                data.put("appId", "standin");
                data.put("productName", "recharge " + rechargeId);
                data.put("productDesc", "recharge " + rechargeId + " of " + request.optString("game"));
                data.put("orderAmount", rechargeId * 100);
                data.put("extuid", request.optString("openid"));
                data.put("notifyUrl", base + "/concubine/home/recharge/notify");
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.toString().getBytes(StandardCharsets.UTF_8));
                StringBuilder signature = new StringBuilder();
                for (byte b : digest)
                {
                    signature.append(String.format("%02x", b));
                }
                data.put("vivoSignature", signature.toString());
                status = 200;
                body = new JSONObject().put("data", data).toString();
            }
            catch (Exception e)
            {
                status = 400;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
