/*
 * Plain holder for five text views and a circular profile image view; none of them is assigned
 * here.
 */
package unnamed;

import android.widget.TextView;

import com.dorvira.teamup.custom.JRCircleImageView;

public class ItemViewHolder {
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;
    public TextView fifthText;
    public TextView firstText;

    public JRCircleImageView profileImage;
}
