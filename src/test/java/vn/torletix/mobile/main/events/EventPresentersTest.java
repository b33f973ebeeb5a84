/*
 * Builds the live-event and coming-event presenters directly from the API client and the session
 * preferences, attaches Fragment views hosted in a resumed activity and waits for their paged
 * lists. The coming-events test then toggles a like twice through the presenter. It confirms each
 * change by reading page 1 back from the server, so the server's like state ends where it began.
 */
package vn.torletix.mobile.main.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.torletix.mobile.main.category.StandInHost.TOKEN;
import static vn.torletix.mobile.main.category.StandInHost.await;
import static vn.torletix.mobile.main.category.StandInHost.host;

import androidx.fragment.app.Fragment;
import androidx.paging.PagedList;
import io.reactivex.disposables.CompositeDisposable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import vn.torletix.mobile.LiveEvent;
import vn.torletix.mobile.main.category.StandInHost;
import vn.torletix.mobile.network.ApiService;

/** Live tab: current and coming events, like/unlike, through the presenters TabPresenterModule builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventPresentersTest {

    /**
     * Keeps the last paged list of live events handed to it.
     */
    public static class LiveView extends Fragment implements LiveEventListContract.ListCallback {
        PagedList<LiveEvent> list;

        @Override
        public void onPagedListLoaded(PagedList<LiveEvent> list) {
            this.list = list;
        }
    }

    /**
     * Keeps the last paged list of coming events handed to it, through IncomingEventsContract.
     */
    public static class ComingView extends Fragment implements IncomingEventsContract.ListCallback {
        PagedList<LiveEvent> list;

        @Override
        public void onPagedListLoaded(PagedList<LiveEvent> list) {
            this.list = list;
        }
    }

    @Test
    public void liveEventsArePaged() throws Exception {
        // TabPresenterModule.provideCurrentEventsPresenter
        LiveEventListContract.ListPresenter presenter = new EventListPresenterImpl(StandInHost.api(), StandInHost.prefs(), new CompositeDisposable());
        LiveView view = host(new LiveView());
        presenter.attachView(view);
        await(() -> view.list != null && !view.list.isEmpty());

        assertEquals(2, view.list.size());
        assertEquals("Spring Split live", view.list.get(0).getName());
        // Only the end of the stream link is compared, so the assertion does not depend on the
        // host the link starts with.
        assertTrue(view.list.get(1).getLink().endsWith("/media/live/102.m3u8"));
    }

    @Test
    public void comingEventsArePagedAndLikedThenUnliked() throws Exception {
        ApiService api = StandInHost.api();
        // TabPresenterModule.provideIncomingEventsPresenter
        IncomingEventsContract.ListPresenter presenter = new IncomingEventsPresenterImpl(api, StandInHost.prefs(), new CompositeDisposable());
        ComingView view = host(new ComingView());
        presenter.attachView(view);
        await(() -> view.list != null && !view.list.isEmpty());

        assertEquals(2, view.list.size());
        LiveEvent first = view.list.get(0);
        assertEquals("PUBG invitational", first.getName());
        // The like state before the toggles, whatever the seed holds, is the reference for both
        // waits.
        boolean liked = first.isLike();

        presenter.toggleLike(first.getId());
        // Each wait reads page 1 from the server again until the first event's flag differs; the
        // second toggle must bring it back.
        await(() -> api.getComingEvents(TOKEN, 1).blockingFirst().getListData().get(0).isLike() != liked);
        presenter.toggleLike(first.getId());
        await(() -> api.getComingEvents(TOKEN, 1).blockingFirst().getListData().get(0).isLike() == liked);
    }
}
