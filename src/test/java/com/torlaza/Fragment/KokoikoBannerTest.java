package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import androidx.recyclerview.widget.RecyclerView;

import com.torlaza.R;
import com.torlaza.kokoiko.KokoikoTopMenuActivity;
import com.torlaza.kokoiko.KokoikoTopMenuTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TopFragmentTest.PageWebView.class)
/** The top screen's shop campaign banner, as the server offers it, opens the shop menu. */
public class KokoikoBannerTest {
    @Test
    public void theShopCampaignBannerOpensTheShopMenuForTheCard() throws Exception {
        // the server shows the campaign to brand 07 cards while the PUM flag is on
        stubserver.Backend.start();
        stubserver.Backend.set("kokoiko_banner", "{\"CrdBrnCd\":[\"07\"],\"path\":\"https://app.cardservice.example:65521/imagedir/kokoiko.png\","
                + "\"displayFrom\":\"2020-01-01 00:00:00\",\"displayTo\":\"2099-12-31 11:59:59\"}");
        TopFragment top = TopFragmentTest.start();
        // the site's session cookie names the card's brand and PUM flag
        CookieManager.getInstance().setCookie("https://my.portal.example", "MYTS3DISP=s%2CCrdKndCd%3D02%2CCrdBrnCd%3D07%2CPUMFLG%3D1");
        TopFragmentTest.feed(top, "TP01030101Action.do", "{\"pageId\":\"json\",\"formName\":\"\",\"errorTitle\":\"\",\"errorMessage\":\"\","
                + "\"contents\":{\"json\":{\"cardname\":\"ＡＣＭＥカード\",\"customercode\":\"C77\",\"CARDMEMBERNO4F\":\"1234\",\"scrCrdmemno\":\"1234567890121234\",\"ZkgCd\":\"0\","
                + "\"CrdBrnCd\":\"07\",\"PUMFLG\":\"1\",\"CrdTupComCd1\":\"001\",\"souHoyuPt\":\"1\",\"okiniiriKmtList\":[]}}}");
        View banner = top.getActivity().findViewById(R.id.special_banner_image_view);
        for (int i = 0; i < 400 && !banner.hasOnClickListeners(); i++) {
            // Picasso hands its finished loads to the main thread in batches 200 ms apart
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, top.getActivity().findViewById(R.id.pum_banner_layout).getVisibility());

        banner.performClick();
        Intent started;
        do {
            started = shadowOf(top.getActivity()).getNextStartedActivity();
        } while (!started.getComponent().getClassName().equals(KokoikoTopMenuActivity.class.getName()));
        // the shop menu asks the shop server for the card's token, then lists its shops
        KokoikoTopMenuActivity menu = Robolectric.buildActivity(KokoikoTopMenuActivity.class, started).setup().get();
        KokoikoTopMenuTest.await(() -> KokoikoTopMenuTest.store().getShopLiveData().getValue() != null);
        RecyclerView list = KokoikoTopMenuTest.find(menu.getWindow().getDecorView(), RecyclerView.class, null);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
