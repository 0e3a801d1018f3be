/*
 * Checks the permissions first and emits true at once when all are held. Otherwise it adds a
 * view-less ResultFragment that asks the system. The fragment reports one boolean through its
 * subject, completes and removes itself. Each subscription to the returned Observable runs this
 * anew.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions and emits once whether all were granted. The answer comes back to
 * a fragment without a view that is added to the activity for the request and removed after.
 */
public class PermissionHelper {

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        // Deferred, so the check and the fragment transaction happen on subscription, not when
        // `request` is called.
        return Observable.defer(() -> {
            if (granted(activity, permissions)) return Observable.just(true);
            ResultFragment fragment = new ResultFragment();
            fragment.permissions = permissions;
            // The returned subject is subscribed at once, before the fragment's `onCreate` can
            // send the request, so the answer isn't missed.
            activity.getFragmentManager().beginTransaction().add(fragment, ResultFragment.class.getName()).commitAllowingStateLoss();
            return fragment.result;
        });
    }

    static boolean granted(Activity activity, String... permissions) {
        for (String permission : permissions) if (!ResourceUtils.hasPermission(activity, permission)) return false;
        return true;
    }

    public static class ResultFragment extends Fragment {
        String[] permissions;
        final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment created without permissions, such as one the framework recreates by
            // itself, has nothing to ask for and removes itself.
            if (permissions == null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            else requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as not granted.
            boolean all = grantResults.length > 0;
            for (int result : grantResults) all &= result == PackageManager.PERMISSION_GRANTED;
            // Emits once and completes, then the fragment removes itself.
            result.onNext(all);
            result.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
