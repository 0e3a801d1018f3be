package unnamed;

import android.widget.ImageView;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.setting.lock.InsertPasswordActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The four-digit entry of the password screen: the digits typed so far, the four dots that show
 * how many, and what to do with a complete password.
 */
public class PinPad {
    public final List<Integer> digits = new ArrayList<>();
    public final List<ImageView> dots;
    public final Function1<Integer, Unit> callback;

    public PinPad(InsertPasswordActivity activity, Function1<Integer, Unit> callback) {
        this.dots = Arrays.asList(activity.pwdFirst, activity.pwdSecond, activity.pwdThird, activity.pwdFourth);
        this.callback = callback;
    }

    /** Forgets the digits and turns the dots off. */
    public void reset() {
        digits.clear();
        for (ImageView dot : dots) {
            dot.setImageResource(R.drawable.pw_off);
        }
    }
}
