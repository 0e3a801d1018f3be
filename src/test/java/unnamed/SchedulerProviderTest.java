/*
 * Checks that SchedulerProvider's transformers run the upstream work on an io thread and deliver
 * results on the Android main thread. It is plain JUnit without Robolectric: RxAndroidPlugins
 * routes the main thread scheduler to a single-thread executor named test-main for the whole
 * class, and tearDown resets the plugins and shuts that executor down.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SchedulerProviderTest {
    private static ExecutorService main;

    @BeforeClass
    public static void setUp() {
        main = Executors.newSingleThreadExecutor(r -> new Thread(r, "test-main"));
        // Both handlers are set: the init handler covers the lazily created default main
        // scheduler, and the other covers each later request for the main thread scheduler.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(c -> Schedulers.from(main));
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.from(main));
    }

    @AfterClass
    public static void tearDown() {
        RxAndroidPlugins.reset();
        main.shutdown();
    }

    @Test
    public void useCaseWorksOffTheCallerAndDeliversOnMain() {
        SingleUseCase<String, Integer> useCase = p -> Single.fromCallable(() -> Thread.currentThread().getName())
                .compose(SchedulerProvider.SINGLE());
        String caller = Thread.currentThread().getName();
        // The name of the thread that ran the work and the name of the thread that ran map are
        // joined with "|" and split apart again, so result[0] is where the callable ran and
        // result[1] is where it was delivered.
        String[] result = useCase.execute(1).map(work -> work + "|" + Thread.currentThread().getName()).blockingGet().split("\\|");
        assertNotEquals(caller, result[0]);
        // Names that start with RxCachedThreadScheduler belong to RxJava's io scheduler threads.
        assertTrue(result[0], result[0].startsWith("RxCachedThreadScheduler"));
        assertEquals("test-main", result[1]);
    }

    @Test
    public void completableTransformerDeliversOnMain() {
        String[] seen = new String[2];
        io.reactivex.Completable.fromAction(() -> seen[0] = Thread.currentThread().getName())
                .compose(SchedulerProvider.COMPLETABLE)
                .doOnComplete(() -> seen[1] = Thread.currentThread().getName())
                .blockingAwait();
        assertTrue(seen[0], seen[0].startsWith("RxCachedThreadScheduler"));
        assertEquals("test-main", seen[1]);
    }
}
