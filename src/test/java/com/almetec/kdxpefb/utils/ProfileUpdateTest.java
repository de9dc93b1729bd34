/*
 * Checks that PluginManager.updateUserInfo posts to the local ApiServer only the fields that
 * differ between the old and new profile, and that updateThumb posts the avatar alone. The server
 * puts each form it receives into its updates queue, so the test waits on that queue with a
 * timeout instead of waiting for whatever thread sends the post.
 */
package com.almetec.kdxpefb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.boblive.host.utils.UserInfoData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileUpdateTest {
    /**
     * %d is the height; profile() also swaps the nickname by replacing Ann, so two profiles differ
     * only in those two fields, e.g. profile("Bea", 165) has nickName Bea and height 165.
     */
    private static final String PROFILE = "{'nickName':'Ann','birth':1990,'sign':'hi','relationship':1,'personality':2,"
            + "'height':%d,'weight':50,'hobby':'art','place':'Rome','job':'dev','avatar':{'picUrl':'http://a/1.png'}}";

    private static UserInfoData profile(String nickName, int height) {
        return new Gson().fromJson(String.format(PROFILE, height).replace("Ann", nickName), UserInfoData.class);
    }

    @Test
    public void onlyChangedFieldsReachTheServer() throws Exception {
        ApiServer server = TestServer.start(TestServer.PLUGIN, "1.0.0");
        try {
            PluginManager pluginManager = PluginManager.getInstance();
            pluginManager.updateUserInfo(profile("Ann", 160), profile("Ann", 160));
            // Equal profiles must send nothing; poll gives null when nothing arrives within 500
            // ms.
            assertNull(server.updates.poll(500, TimeUnit.MILLISECONDS));

            pluginManager.updateUserInfo(profile("Ann", 160), profile("Bea", 165));
            // All values are strings because readForm decodes a form body, so height 165 arrives
            // as "165"; the map must hold exactly the two changed fields.
            assertEquals(Map.of("nickName", "Bea", "height", "165"), server.updates.poll(10, TimeUnit.SECONDS));
            // The new profile must also be saved as Gson JSON under user_info_json, which Gson
            // writes with double quotes.
            assertTrue(pluginManager.getConfig().getString("user_info_json", "").contains("\"nickName\":\"Bea\""));

            pluginManager.updateThumb("http://a/2.png");
            assertEquals(Map.of("avatar", "http://a/2.png"), server.updates.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
    }
}
