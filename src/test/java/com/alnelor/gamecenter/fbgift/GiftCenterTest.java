/*
 * Drives the Facebook gift center for a guest. After init and login, callExtendMethod opens
 * GiftActivity, and the test goes through its like, share and invite tabs, then the description
 * screen. Last it reopens the center with the invite query down. The tabs run as embedded
 * activities under GiftActivity's LocalActivityManager. tab() waits for a tab, answer() hands a
 * Facebook screen's result to GiftActivity for that tab, and claim() reads the last reward claim
 * the stub server received. row and rowTexts wait until a list shows every row before reading its
 * buttons.
 */
package com.alnelor.gamecenter.fbgift;

import static com.alnelor.testsupport.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelor.channelsdk.ChannelPlatform;
import com.alnelor.gamecenter.fbgift.activity.ActionDirectionActivity;
import com.alnelor.gamecenter.fbgift.activity.GiftActivity;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameRunner;
import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.LikeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Job 18: a guest opens the gift center (config fb_activity_status 1) and uses its three tabs. */
@RunWith(GameRunner.class)
public class GiftCenterTest {
    /**
     * Shared with the helpers, which reach the tabs and the started results through it; set once
     * the gift center opens.
     */
    private ActivityController<GiftActivity> gift;

    @Test
    public void likeShareInviteAndDescription() {
        GameHost.Results results = new GameHost.Results();
        GameHost.GameActivity game = GameHost.startAndInit(results);
        GameHost.loginAsGuest(game, results);
        // The tabs are embedded activities, launched through ActivityThread, which in this
        // sandbox lacks the SDK-sandbox services a device has: run without that feature.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((n, d) -> false));

        // The "Facebook" extend method starts the gift center as a new activity, which is then
        // built below from the started intent.
        ChannelPlatform.getInstance().callExtendMethod(game, "Facebook", "");
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        gift = Robolectric.buildActivity(GiftActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        gift.windowFocusChanged(true);

        // Like: 120 page likes from Graph against rows needing 50, 100 and 500
        Activity like = tab("like");
        // The like counts in the rows depend on this Graph request, so the test waits for it
        // before reading them.
        waitFor(() -> !StubServer.requests("v2.10/1000000001").isEmpty());
        assertEquals(Arrays.asList("Claim", "Claim", "Not reached"), rowTexts(like, "like_listview", "img_like_reach"));
        click(row(like, "like_listview", 0), "img_like_reach");
        waitFor(() -> "Received".equals(rowTexts(like, "like_listview", "img_like_reach").get(0)));
        assertEquals("1 11 111", claim());
        // a claimable row's view reused for the unreached row claims nothing
        ListView likes = like.findViewById(ResUtil.getId(like, "like_listview"));
        // Row 1's view is passed as convertView, so the adapter must rebind it for row 2.
        View reused = likes.getAdapter().getView(2, row(like, "like_listview", 1), likes);
        assertFalse(reused.findViewById(ResUtil.getId(like, "img_like_reach")).hasOnClickListeners());
        // liking the page through the like view sends the like event once
        ViewGroup likeView = ((ViewGroup) like.findViewById(ResUtil.getId(like, "like_view")));
        ((ViewGroup) ((ViewGroup) likeView.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // Pausing and resuming around the result plays the user leaving for the Facebook screen
        // and coming back.
        gift.pause();
        answer("like", LikeView.ACTION_LIKE, new Intent().putExtra(LikeView.EXTRA_LIKED, true));
        gift.resume();
        // The count settles at 2, and the extra pause and resume below must not raise it.
        waitFor(() -> StubServer.requests("game/like").size() == 2);
        gift.pause().resume();
        assertEquals(2, StubServer.requests("game/like").size());

        // Share: sharing the link and coming back claims the share reward, once
        click(gift.get(), "btn_share");
        Activity share = tab("share");
        assertEquals(View.VISIBLE, share.findViewById(ResUtil.getId(share, "img_share_gift")).getVisibility());
        assertEquals("Share now", text(share, "img_gift_has_sended"));
        // The first share claims the reward and the second gets the duplicate message; each round
        // shows two toasts, and the later one is checked.
        for (String toast : new String[] {"Your reward has been sent.", "This information already exists."}) {
            ShadowToast.reset();
            click(share, "img_gift_has_sended");
            answer("share", "com.facebook.SHARE", new Intent());
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        assertEquals("2 21 -1", claim());

        // Invite: friends asked through the request dialog are reported, counted, then claimable
        click(gift.get(), "btn_invite");
        Activity invite = tab("invite");
        // The invite count loads in the background; "(0/10)" shows it was read as zero invites.
        waitFor(() -> text(invite, "tv_invite_friends").contains("(0/10)"));
        assertEquals(Arrays.asList("Invite", "Invite", "Invite"), rowTexts(invite, "invite_listview", "img_invite"));
        click(row(invite, "invite_listview", 0), "img_invite");
        answer("invite", GameRequestDialog.ACTION_GAME_REQUEST, new Intent().putStringArrayListExtra(
                GameRequestDialog.EXTRA_RECIPIENTS, new ArrayList<>(Arrays.asList("f1", "f2"))));
        waitFor(() -> text(invite, "tv_invite_friends").contains("(2/10)"));
        // Each recipient id is followed by a comma, the last one included.
        assertEquals("f1,f2,", StubServer.requests("inviteLogReport").get(0).get("invite_uids"));
        assertEquals(Arrays.asList("Claim", "Invite", "Invite"), rowTexts(invite, "invite_listview", "img_invite"));
        click(row(invite, "invite_listview", 0), "img_invite");
        waitFor(() -> "Received".equals(rowTexts(invite, "invite_listview", "img_invite").get(0)));
        assertEquals("3 31 311", claim());

        // the "i" button shows the event's description
        click(invite, "img_activite_direction");
        ActivityController<ActionDirectionActivity> direction = Robolectric.buildActivity(
                ActionDirectionActivity.class, shadowOf(invite).getNextStartedActivity()).setup().windowFocusChanged(true);
        assertEquals("Invite friends and collect gifts.", text(direction.get(), "tv_direction"));

        // with the invite count unreadable the gift center still opens, and no dialog stays
        StubServer.setDown("inviteLogQuery");
        // Cleared so that the next peek sees only the reopened gift center.
        shadowOf(game).clearNextStartedActivities();
        ChannelPlatform.getInstance().callExtendMethod(game, "Facebook", "");
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(GiftActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    /** The tab's activity, as GiftActivity's LocalActivityManager runs it. */
    private Activity tab(String id) {
        waitFor(() -> gift.get().getLocalActivityManager().getActivity(id) != null);
        return gift.get().getLocalActivityManager().getActivity(id);
    }

    /** Plays the Facebook screen a tab opened: its result goes to GiftActivity for that tab, as on a device. */
    private void answer(String tab, String action, Intent result) {
        // A tab's startActivityForResult goes through its parent, so the request is taken from
        // GiftActivity's started activities.
        ShadowActivity.IntentForResult asked = shadowOf(gift.get()).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        // dispatchActivityResult is not public, so it is called by reflection; the tab id as the
        // first argument makes GiftActivity route the result to that tab's activity.
        ReflectionHelpers.callInstanceMethod(Activity.class, gift.get(), "dispatchActivityResult",
                ClassParameter.from(String.class, tab), ClassParameter.from(int.class, asked.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, result),
                ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
    }

    /** "type activity_id level_id" of the last reward claim. */
    private static String claim() {
        List<Map<String, String>> claims = StubServer.requests("activityReport");
        Map<String, String> c = claims.get(claims.size() - 1);
        return c.get("type") + " " + c.get("activity_id") + " " + c.get("level_id");
    }

    /** Row i as the list shows it. */
    private static View row(Activity tab, String list, int i) {
        ListView lv = (ListView) tab.findViewById(ResUtil.getId(tab, list));
        // Rows are laid out after the adapter fills, so this waits until every adapter item has a
        // child view before indexing.
        waitFor(() -> lv.getChildCount() == lv.getAdapter().getCount());
        return lv.getChildAt(i);
    }

    private static List<String> rowTexts(Activity tab, String list, String button) {
        List<String> texts = new ArrayList<>();
        // Every list read this way has three rows.
        for (int i = 0; i < 3; i++) {
            texts.add(((Button) row(tab, list, i).findViewById(ResUtil.getId(tab, button))).getText().toString());
        }
        return texts;
    }

    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(ResUtil.getId(a, id))).getText().toString();
    }

    private static void click(Object in, String id) {
        // Takes an activity, searched from its decor view, or a row view, searched within that row
        // only.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        root.findViewById(ResUtil.getId(root.getContext(), id)).performClick();
    }
}
