/*
 * Checks that role data submitted through HbApi reaches the test server only for an accepted
 * datatype. Type 7 is rejected with a toast and sends nothing, while type 3 is posted once with
 * its role ID. The server's shared roles list is filtered by the freshly logged-in user name, so
 * entries from other tests do not count.
 */
package com.tordaro.connect;

import static com.tordaro.TestSupport.login;
import static com.tordaro.TestSupport.startGame;
import static com.tordaro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tordaro.UserExtraData;
import com.tordaro.sdk.HbApi;
import com.tordaro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ReportBeTest {
    @Test
    public void roleDataReachesServerOnlyForDatatype1To6() throws Exception {
        Activity activity = startGame();
        String uname = login(false);
        UserExtraData data = new UserExtraData();
        data.setRoleID("role1");
        data.setDataType(7);
        HbApi.getInstance().submitExtendData(activity, data);
        // The rejection is checked from the toast immediately, with no wait, so it happens before
        // any network call.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error datatype:7"));
        data.setDataType(3);
        HbApi.getInstance().submitExtendData(activity, data);
        waitFor(() -> SdkServer.roles.stream().anyMatch(r -> uname.equals(r.get("uname"))));
        List<Map<String, String>> sent = SdkServer.roles.stream()
                .filter(r -> uname.equals(r.get("uname"))).collect(Collectors.toList());
        // Exactly one entry for this user shows that the datatype 7 submission sent nothing to the
        // server.
        assertEquals(1, sent.size());
        assertEquals("3", sent.get(0).get("datatype"));
        assertEquals("role1", sent.get(0).get("roleID"));
    }
}
