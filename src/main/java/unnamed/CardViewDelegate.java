/*
 * Abstracts how a card's background colour, corner radius, elevation, maximum elevation, minimum
 * size and padding are read and applied, with each call receiving the CardViewRef it acts on, so
 * different implementations can supply the card behaviour.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

public interface CardViewDelegate {

  void setBackgroundColor(CardViewRef card, ColorStateList color);

  ColorStateList getCardBackgroundColor(CardViewRef card);

  float getMinWidth(CardViewRef card);

  float getMinHeight(CardViewRef card);

  float getRadius(CardViewRef card);

  void setRadius(CardViewRef card, float radius);

  void setElevation(CardViewRef card, float elevation);

  float getElevation(CardViewRef card);

  void setMaxElevation(CardViewRef card, float maxElevation);

  float getMaxElevation(CardViewRef card);

  void initStatic();

  void initialize(CardViewRef card, Context context, ColorStateList backgroundColor, float radius,
      float elevation, float maxElevation);

  void refreshPadding(CardViewRef card);

  void clearPadding(CardViewRef cardView);

  void onCardSettingsChanged(CardViewRef card);
}
