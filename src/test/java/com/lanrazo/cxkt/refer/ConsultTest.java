package com.lanrazo.cxkt.refer;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.AppTest;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Helpers of the consult and payment tests: a user with money, the user's latest consultation. */
abstract class ConsultTest extends AppTest {

    /** A new logged-in user holding this balance and these coins on the server; returns its row. */
    JsonObject richUser(String money, String gold) {
        String id = newUser().userId;
        synchronized (server.store) {
            JsonObject u = user(id);
            u.addProperty("money", money);
            u.addProperty("gold", gold);
            return u;
        }
    }

    /** The latest consultation of this user on the server. */
    JsonObject lastConsult(String userId) {
        synchronized (server.store) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject k : server.store.consults) {
                if (StubServer.s(k, "userId").equals(userId)) mine.add(k);
            }
            return mine.get(mine.size() - 1);
        }
    }
}
