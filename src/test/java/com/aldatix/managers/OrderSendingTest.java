package com.aldatix.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldatix.Fixtures;
import com.aldatix.models.Customer;
import com.aldatix.models.Item;
import com.aldatix.models.SalesHeader;
import com.aldatix.shared.utils.AppHelper;
import com.google.gson.JsonObject;

import backend.BackendServer;
import io.realm.Realm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** An order sent to the backend stand-in, with the catalogue and the customer fetched from it as the app does. */
@RunWith(RobolectricTestRunner.class)
public class OrderSendingTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONObject call(String method, String route, JSONObject body) throws Exception {
        AtomicReference<Object> reply = new AtomicReference<>();
        if (method.equals("POST")) ApiClient.post(route, body, reply::set, reply::set);
        else ApiClient.get(route, reply::set, reply::set);
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (JSONObject) reply.get();
    }

    @Test
    public void aBasketIsSentAsAnOrder() throws Exception {
        server = BackendServer.start(0);
        ApiClient.URL = server.baseUrl();
        Realm realm = Fixtures.session("{}");
        JSONObject login = call("POST", "Account/v2/login", new JSONObject("{username:'sales', password:'sales123', language:'ENG', version:'3.16.0'}"));
        ApiClient.setAccessToken(login.getJSONObject("responseBody").getJSONObject("loginInfo").getString("accessToken"));
        JSONObject items = call("GET", "items?pageNumber=1&pageSize=100&lastSyncDate=0&excludeDeletedItems=true", null);
        Fixtures.importItems(realm, items.getJSONObject("responseBody").getJSONArray("items").toString());
        JSONObject customer = call("GET", "customers/C10000", null).getJSONObject("responseBody");
        realm.executeTransaction(r -> AppHelper.setCustomer(r.createOrUpdateObjectFromJson(Customer.class, customer)));

        Item oil = Fixtures.item(realm, "I1000");
        BasketManager.increaseItem(oil, 24, oil.getSalesUnitOfMeasure(), null, "", 0, null);
        SalesHeader header = BasketManager.getSalesHeader();
        AtomicReference<String> result = new AtomicReference<>();
        BasketManager.sendSalesHeaderToServer(header, null, new ResultListener() {
            @Override
            public void onMessage(String message) {
                result.set("sent: " + message);
            }

            @Override
            public void onBasketSelected(BasketManager.ItemCheckResult check) {
                result.set("refused: " + check.getMessage());
            }
        }, error -> result.set("error: " + error));
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(result.get(), result.get().startsWith("sent: "));
        assertEquals(2, header.status);
        JsonObject order = server.orders().get(0);
        assertEquals("C10000", order.get("customerId").getAsString());
        JsonObject line = order.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("I1000", line.get("itemId").getAsString());
        assertEquals(24, line.get("quantity").getAsDouble(), 0);
    }
}
