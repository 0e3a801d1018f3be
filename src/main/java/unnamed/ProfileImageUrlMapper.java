package unnamed;

import com.dorvira.teamup.api.retrofit.response.ProfileImageUpdate;

import io.reactivex.functions.Function;

/** The URL of an uploaded profile image. */
public class ProfileImageUrlMapper {
    public static final Function<ProfileImageUpdate, String> toImageUrl = update -> update.url;
}
