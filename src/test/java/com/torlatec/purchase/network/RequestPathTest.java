/*
 * Follows a model request end to end: AppModel and BannerModel call into the network layer and
 * report back through the Answer callback, which the tests poll until a result or failure lands.
 * One test checks the decoded beans and codes on a live server. Another points http.proxyPort at a
 * closed port, so the banner GET is answered from the cache written by an earlier call while the
 * init POST fails. The last calls ClassMatch and JsonHelper directly to show how a code picks its
 * target class and what decoding returns on an error or an unknown code.
 */
package com.torlatec.purchase.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlatec.purchase.JobTest;
import com.torlatec.purchase.bean.AppBean;
import com.torlatec.purchase.bean.BannerBean;
import com.torlatec.purchase.bean.LoginBean;
import com.torlatec.purchase.common.ClassMatch;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.json.JsonHelper;
import com.torlatec.purchase.model.AppModel;
import com.torlatec.purchase.model.BannerModel;
import com.torlatec.purchase.model.CompanyInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A model's request through RequestHelper, HttpRequest (or the cache) and the decoding. */
public class RequestPathTest extends JobTest {
    /** What the app's ResponseCallBack receives. */
    static class Answer implements ResponseCallBack {
        /**
         * The action code reported by whichever callback ran last.
         */
        int action;
        /**
         * Source of a successful answer: the tests see 10 for a live banner answer and 9 for one
         * served from the cache.
         */
        int from;
        Object object;
        String failure;

        @Override
        public void onDataSuccess(int action, int from, Object object) {
            this.action = action;
            this.from = from;
            this.object = object;
        }

        @Override
        public void onDataFailure(int action, String error) {
            this.action = action;
            this.failure = error;
        }

        /**
         * A success that carries a null object does not count as arrived, so waiting would run
         * until waitFor gives up.
         */
        boolean arrived() {
            return object != null || failure != null;
        }
    }

    private Answer initApp() throws Exception {
        final Answer answer = new Answer();
        Map<String, String> map = new HashMap<>();
        map.put("device_id", "test-device");
        map.put("app_name", "purchaser");
        // Sends device_id and app_name through AppModel.initApp; the answer comes back
        // asynchronously through the callback.
        new AppModel(RuntimeEnvironment.getApplication(), answer).initApp(map);
        assertTrue(waitFor(answer::arrived));
        return answer;
    }

    private Answer banners() throws Exception {
        final Answer answer = new Answer();
        new BannerModel(RuntimeEnvironment.getApplication(), answer).getBanner();
        assertTrue(waitFor(answer::arrived));
        return answer;
    }

    @Test
    public void answersDecodeIntoTheBeansTheCallersCheckFor() throws Exception {
        Answer app = initApp();
        // 272 is the action code the test expects for initApp.
        assertEquals(272, app.action);
        assertTrue(app.object instanceof AppBean);
        assertFalse(((AppBean) app.object).getApp_id().isEmpty());

        Answer banners = banners();
        assertEquals(257, banners.action);
        // 257 and from 10 mark a live banner answer; the seeded data has three banners.
        assertEquals(10, banners.from);
        assertEquals(3, ((List<?>) banners.object).size());
        assertTrue(((List<?>) banners.object).get(0) instanceof BannerBean);
    }

    @Test
    public void withTheServerDownAGetIsServedFromTheCacheAndAPostFails() throws Exception {
        banners();
        settle(); // the cache is written after the answer is handed on
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 gets a free port; closing it right away leaves a port where nothing
        // listens, so requests routed there fail to connect.
        ServerSocket socket = new ServerSocket(0);
        int closed = socket.getLocalPort();
        socket.close();
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            Answer cached = banners();
            // The first banners() call filled the cache, so the repeated GET comes from it, marked
            // by from 9.
            assertEquals(9, cached.from);
            assertEquals(3, ((List<?>) cached.object).size());

            // The POST made by initApp is not answered from the cache, so it fails, still
            // reporting action 272.
            Answer failed = initApp();
            assertEquals(272, failed.action);
            assertNull(failed.object);
            assertEquals("连接服务器失败", failed.failure);
        } finally {
            // Restores the proxy port so later tests can reach the server again.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void actionCodesPickTheirSerializers() {
        // 265 is the main login code (the older Messages.PRODUCT has the same number)
        Object login = JsonHelper.DeserializeData(
                "{\"code\":0,\"result\":{\"shop_id\":\"1\",\"shop_name\":\"店\",\"status\":\"1\",\"logo\":\"\"}}",
                ClassMatch.findClass(265));
        // With code 0 the result object is decoded into the class mapped to 265.
        assertTrue(login instanceof LoginBean);
        // With a nonzero code the answer's message string comes back in place of a bean.
        assertEquals("密码错误", JsonHelper.DeserializeData("{\"code\":1,\"message\":\"密码错误\"}", ClassMatch.findClass(265)));
        // an older screen's code keeps its class; an unknown code has none
        assertEquals(CompanyInfo.class, ClassMatch.findClass(277));
        // For a code ClassMatch does not map, DeserializeData returns the string "未找到解析实体" in
        // place of a bean.
        assertEquals("未找到解析实体", JsonHelper.DeserializeData("{}", ClassMatch.findClass(9999)));
    }
}
