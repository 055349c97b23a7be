package jp.quavalor.popinfo.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import jp.quavalor.popinfo.sdk.HostJobs;
import jp.quavalor.popinfo.sdk.Popinfo;

/** The SDK's background jobs as PopinfoJobService runs them, against the stand-in push server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostJobs.class)
public class JobWorkHandlerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        stubserver.Backend.start();
        app = RuntimeEnvironment.getApplication();
        HostJobs.queued.clear();
    }

    @Test
    public void firstStartStoresActivatedPopinfoId() {
        Popinfo.start(app);
        List<String> ran = HostJobs.runAll(app);
        System.out.println(ran);
        assertNotNull(Popinfo.getPopinfoId(app));
    }
}
